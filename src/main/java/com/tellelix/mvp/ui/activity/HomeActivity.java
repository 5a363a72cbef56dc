/*
 * Main screen: hosts MainFragment, passes launch and new intents to a HomePresenter, subscribes to
 * card events and checks for updates. A back press first lets the current card's IndexFragment
 * scroll to the top, then needs a second press within two seconds to exit. onDestroy clears the
 * card cache and releases the updater.
 */
package com.tellelix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.app.YuLeApplication;
import com.tellelix.base.BaseActivity;
import com.tellelix.mvp.contract.home.HomePresenter;
import com.tellelix.mvp.contract.home.HomeView;
import com.tellelix.mvp.presenter.HomePresenterImpl;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.ui.helper.UpdateChecker;
import com.tellelix.mvp.ui.fragment.CardFragment;
import com.tellelix.mvp.ui.fragment.CardManagerFragment;
import com.tellelix.mvp.ui.fragment.IndexFragment;
import com.tellelix.mvp.ui.fragment.MainFragment;
import com.umeng.socialize.UMShareAPI;

import ly.count.android.sdk.Countly;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity<HomePresenter> implements HomeView {
    private MainFragment mainFragment;

    @Override
    protected int getLayoutId() {
        // Sets the window to a translucent pixel format as a side effect, before the layout id is
        // returned.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.activity_main;
    }

    @Override
    protected int getActionBarColor() {
        return ContextCompat.getColor(this, android.R.color.white);
    }

    @Override
    protected void initViews() {

    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Skipped on restore, so the presenter and the root fragment are created only on a fresh
        // start. The presenter must reach the field through setPresenter before handleIntent runs.
        if (savedInstanceState == null) {
            new HomePresenterImpl(this, this, this);

            mainFragment = MainFragment.newInstance();
            loadRootFragment(R.id.fl_container, mainFragment);
            presenter.handleIntent(getIntent());
        }
        // Runs on every creation, including restores, so onDestroy can always release the updater.
        updateChecker = new UpdateChecker(this);
        updateChecker.getUpdater().checkUpdate();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    @Override
    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {

    }

    private long lastBackPressTime;
    private UpdateChecker updateChecker;

    /**
     * Delivered on the main thread, and loads a new CardManagerFragment as the root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEvent(ICardEvent.CardStartEvent event) {
        loadRootFragment(R.id.fl_container, CardManagerFragment.newInstance());
    }

    @Override
    protected void onDestroy() {
        YuLeApplication.getInstance2().getCardCache().clear();
        updateChecker.getUpdater().release();
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        if (!AppManager.getInstance().isEmpty()) {
            // The cast assumes the current card is a CardFragment, and a true result from
            // scrollToTop consumes the press.
            CardFragment cardFragment = (CardFragment) AppManager.getInstance().getCurrentCard();
            if (cardFragment.getTopChildFragment() instanceof IndexFragment) {
                if (((IndexFragment) cardFragment.getTopChildFragment()).scrollToTop())
                    return;
            }
        }

        // lastBackPressTime starts at 0, so the first press always shows the tip. For example,
        // presses at 10000 and 11500 ms differ by 1500, which is not over 2000, so the second
        // press finishes.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.exit_tip) +
                    getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        // Every call to finish goes through finishWithoutAnimation, including the double back
        // press.
        finishWithoutAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers a new intent that arrives after a restore, when initData did not create the
        // presenter.
        if (presenter == null) {
            presenter = new HomePresenterImpl(this, this, this);
        }
        presenter.handleIntent(intent);
    }
}
