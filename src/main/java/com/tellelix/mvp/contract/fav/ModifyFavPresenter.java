/*
 * Saves an edited favourite's new title and address, or adds a new favourite.
 */
package com.tellelix.mvp.contract.fav;

import com.tellelix.mvp.model.Fav;

public interface ModifyFavPresenter {
    void updateFav(Fav fav, String title, String url);

    void addFav(Fav fav);
}
