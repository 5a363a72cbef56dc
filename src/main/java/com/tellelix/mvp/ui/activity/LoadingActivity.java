/*
 * Splash screen: shows a remote welcome image, fades the logo in and schedules a delayed
 * LoadingDelayRunnable. getLayoutId makes the status bar transparent before returning the layout,
 * and Countly sessions follow onStart and onStop.
 */
package com.tellelix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.tellelix.R;
import com.tellelix.base.BaseActivity;
import com.tellelix.util.ImageLoader;

import ly.count.android.sdk.Countly;

public class LoadingActivity extends BaseActivity {

    @BindView(R.id.img_loading_ad)
    ImageView adImg;

    @BindView(R.id.img_loading_logo)
    ImageView adLogo;

    SharedPreferences prefs;


    /**
     * Started through the parent's superStartActivity rather than startActivity.
     */
    public static void start(BaseActivity parent) {
        parent.superStartActivity(new Intent(parent, LoadingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        setTransparentStatusBar();
        return R.layout.fragment_loading;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        ImageLoader.display(this, adImg, "http://app.example/images/adv/welcome_img_701.jpg");
        startLogoAnimation();
        // Opens the private preferences file named yule, so prefs stays null until initData runs.
        prefs = getSharedPreferences("yule",
                Context.MODE_PRIVATE);
    }

    @Override
    protected void initViews() {
        // The handler uses the current thread's looper and runs the task after SPLASH_DELAY, which
        // is 1500 ms.
        new Handler().postDelayed(new LoadingDelayRunnable(this),SPLASH_DELAY);
    }



    private void startLogoAnimation() {
        // Alpha is reset to 0 first, so the fade always runs from invisible to opaque over
        // ANIM_DURATION (400 ms) with an ease-in-out curve. LoadingAnimListener receives the
        // animation callbacks.
        ViewCompat.setAlpha(adLogo,0.0F);
        ViewCompat.animate(adLogo)
                .alpha(1.0F)
                .setDuration((long) ANIM_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new LoadingAnimListener(this))
                .start();
    }

    public static final int SPLASH_DELAY = 1500;
    public static final int ANIM_DURATION = 400;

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

}
