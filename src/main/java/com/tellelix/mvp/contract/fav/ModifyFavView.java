package com.tellelix.mvp.contract.fav;

import com.tellelix.mvp.model.Fav;

public interface ModifyFavView {
    void setPresenter(ModifyFavPresenter presenter);

    /** The favourite is saved on the server. */
    void onFavSaved(Fav fav);

    /**
     * This is the alternative to onFavSaved.
     */
    void onFavFailed(String msg);
}
