package com.tellelix.mvp.contract.fav;

import com.tellelix.mvp.model.Fav;
import com.tellelix.mvp.ui.adapter.FavAdapter;

public interface FavContractPresenter {
    FavAdapter getAdapter();

    /** fresh: from the first page, else the next page. */
    void loadFavs(boolean fresh);

    void openFav(Fav fav);

    void openFavInNewCard(Fav fav);

    /**
     * The server deletes it first; the view then hears of it through onFavRemoved.
     */
    void deleteFav(Fav fav);
}
