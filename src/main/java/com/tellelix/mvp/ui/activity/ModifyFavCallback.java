/*
 * Maps the favourite-editing view contract onto the activity: the presenter is handed to the
 * activity, a save closes the screen, and a failure shows its message in a short toast.
 */
package com.tellelix.mvp.ui.activity;

import android.widget.Toast;

import com.tellelix.mvp.contract.fav.ModifyFavPresenter;
import com.tellelix.mvp.contract.fav.ModifyFavView;
import com.tellelix.mvp.model.Fav;

class ModifyFavCallback implements ModifyFavView {
    private final ModifyFavActivity activity;

    ModifyFavCallback(ModifyFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(ModifyFavPresenter presenter) {
        activity.setPresenter(presenter);
    }

    @Override
    public void onFavSaved(Fav fav) {
        // The saved Fav is not read; closing the screen is the whole response.
        activity.finish();
    }

    @Override
    public void onFavFailed(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
