/*
 * Callbacks a favourites list gets from its presenter: item changes, load results with fresh,
 * no-more and empty flags, and opening a favourite.
 */
package com.tellelix.mvp.contract.fav;

import com.tellelix.mvp.model.Fav;

public interface FavContractView {
    void setPresenter(FavContractPresenter presenter);

    void onFavAdded(Fav fav);

    void onFavRemoved(Fav fav);

    void onFavUpdated(Fav fav);

    void onFavMoved(Fav fav);

    void onFavChecked(Fav fav, boolean checked);

    void onLoadFinished(boolean isFresh, boolean isNoMore, boolean isEmpty);

    void onLoadFailed();

    void onOpenFavWithCountry(Fav fav);

    void onOpenFav(Fav fav);
}
