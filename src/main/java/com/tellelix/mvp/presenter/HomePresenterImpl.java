/*
 * Handles the "pushUrl" extra that reaches the home activity. handleIntent forwards a non-empty
 * address to AppManager as a page to open, and open builds exactly such an intent so other
 * presenters can reuse this path. The presenter keeps no state; its constructor only registers it
 * with the view.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellelix.app.AppManager;
import com.tellelix.mvp.contract.home.HomePresenter;
import com.tellelix.mvp.contract.home.HomeView;
import com.tellelix.mvp.model.WebBean;
import com.tellelix.mvp.ui.activity.HomeActivity;

public class HomePresenterImpl implements HomePresenter {

    public HomePresenterImpl(Context context, Object owner, HomeView view) {
        view.setPresenter(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent or a missing extra gives null, and TextUtils.isEmpty treats null and ""
        // alike, so neither opens a page.
        String url = intent == null ? null : intent.getStringExtra("pushUrl");
        if (!TextUtils.isEmpty(url)) {
            AppManager.getInstance().openPage(new WebBean(url));
        }
    }

    /** Brings HomeActivity back to the front and opens url in its current card, the way a push does. */
    public static void open(Context context, String url) {
        // With both flags set, an existing HomeActivity receives the intent instead of a new
        // instance being stacked, and any activities above it are finished.
        context.startActivity(new Intent(context, HomeActivity.class).putExtra("pushUrl", url)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
