/*
 * Shows a two-page pager, with login at page 0 and registration at page 1, under a header whose
 * height is two thirds of the screen width. The "pager" extra picks the first page, and
 * selectPager keeps the two tab buttons, the pager and the scroll position in step. When the
 * "isFirst" extra is true, the activity clears the stored first-run flag, passes the flag to the
 * login page, and routes finish to the home screen. A WebPresenter is created in initData and
 * released in onDestroy, and its callbacks scroll the ScrollView. Countly tracking follows onStart
 * and onStop.
 */
package com.tellelix.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.config.AppConfig;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.util.AccountHelper;
import com.tellelix.util.PrefUtils;
import com.tellelix.mvp.ui.fragment.LoginFragment;
import com.tellelix.mvp.ui.fragment.RegisterFragment;
import com.tellelix.view.helper.WebPresenter;

import ly.count.android.sdk.Countly;

public class LogOrRegActivity extends BaseSwipeActivity implements View.OnClickListener, WebPresenter.WebView2 {

    public static void start(Context context, boolean show){
        // show=true maps to page 0 (login) and show=false maps to page 1 (register); isFirst is
        // left unset, so it reads as false in initView.
        Intent intent=new Intent(context,LogOrRegActivity.class); intent.putExtra("pager",show?0:1);
        context.startActivity(intent);
    }

    /**
     * Same as start(Context, boolean).
     */
    public static void launch(Context context, boolean show){ start(context, show); }

    /**
     * The only entry point that sets "isFirst", which changes what finish does and what the login
     * page receives.
     */
    public static void start(Activity activity, boolean show, boolean isFirst){
        Intent intent=new Intent(activity,LogOrRegActivity.class); intent.putExtra("pager",show?0:1);intent.putExtra("isFirst",isFirst);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_login_btn) View mLoginBtn;
    @BindView(R.id.tv_register_btn) View mRegisterBtn;
    @BindView(R.id.viewPager) ViewPager mViewPager;
    @BindView(R.id.scrollView) ScrollView mScrollView;
    @BindView(R.id.fl_login_head) View headView;
    /**
     * Header height in pixels, computed in initView and used again in onWindowFocusChanged to size
     * the pager.
     */
    private int headHeight;
    /**
     * Full screen height in pixels from AccountHelper, read in initView.
     */
    private int screenHeight;
    private WebPresenter presenter;
    /**
     * True only when the launch intent carried isFirst=true; it decides which branch finish takes.
     */
    private boolean isFirst;
    @Override
    protected int setLayoutID() {
        return R.layout.activity_log_or_reg;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        isFirst=getIntent().getBooleanExtra("isFirst",false);
        // Writes false under KEY_IS_FIRST on every launch with the flag set, before any page is
        // built.
        if(isFirst){
            PrefUtils.put(AppConfig.KEY_IS_FIRST, false);
        }
        // The adapter needs isFirst before its first getItem call so that
        // LoginFragment.newInstance gets the right value.
        mViewPager.setAdapter(new LogOrRegPagerAdapter(getSupportFragmentManager(), isFirst));
        mViewPager.addOnPageChangeListener(new LogOrRegPageListener(this));
        // A missing "pager" extra defaults to 0, so the login page shows first.
        selectPager(getIntent().getIntExtra("pager",0));
        LinearLayout.LayoutParams headViewLayoutParams = (LinearLayout.LayoutParams) headView.getLayoutParams();
        AccountHelper.ScreenMetrics screenMetrics = AccountHelper.getScreenMetrics(this);
        screenHeight = screenMetrics.getHeight();
        // Integer arithmetic, for example 1080 wide gives 1080*2/3 = 720 px of header.
        headHeight = screenMetrics.getWidth() * 2 / 3;
        headViewLayoutParams.height = headHeight;
        headView.setLayoutParams(headViewLayoutParams);
    }

    @Override
    protected void initData() {
        presenter=new WebPresenter(this);
        presenter.setCallback(this);
    }

    @OnClick(R.id.tv_login_close)
    public void back(View view){
        finish();
    }

    /**
     * Any position other than 0 marks the register button as selected, but the same value still
     * goes to setCurrentItem. Values outside 0..1 are not guarded here.
     */
    public void selectPager(int position){
        // Requests the soft keyboard on every selection, including the first call from initView.
        showKeyboard();
        if (position == 0) {
            mLoginBtn.setSelected(true);
            mRegisterBtn.setSelected(false);
        } else {
            mLoginBtn.setSelected(false);
            mRegisterBtn.setSelected(true);
        }
        mViewPager.setCurrentItem(position);
        // Jumps back to the top so the new page is not shown at the previous page's scroll offset.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_btn:
                selectPager(0);
                break;
            case R.id.tv_register_btn:
                selectPager(1);
                break;
        }
    }

    @Override
    public void scrollToBanner(int position) {
        // The position argument is ignored; the target is always the loginBannerHeight dimension
        // in pixels.
        mScrollView.smoothScrollTo(0, getResources().getDimensionPixelSize(R.dimen.loginBannerHeight));
    }

    @Override
    public void scrollToTop() {
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {
        // presenter is only set in initData, so this assumes initData ran before destruction.
        // Otherwise it throws NullPointerException.
        presenter.release();
        super.onDestroy();
    }

    /**
     * Keeps its own two-slot cache and builds each fragment lazily, at most once per adapter
     * instance.
     */
    public static class LogOrRegPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments=new Fragment[2];
        private boolean isFirst;
        public LogOrRegPagerAdapter(FragmentManager fm,boolean isFirst) { super(fm);
            this.isFirst=isFirst;
        }
        @Override
        public Fragment getItem(int position) {
            // position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException on
            // this array.
            if(fragments[position]==null){
                if(position==0){
                    fragments[position]= LoginFragment.newInstance(isFirst);
                }else{
                    fragments[position]=new RegisterFragment();
                }
            }
            return fragments[position];
        }
        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void finish() {
        // On a first-run launch, closing (including through the close button's back) opens
        // HomeActivity and then calls oldFinish instead of super.finish.
        if(isFirst){
            startActivity(new Intent(LogOrRegActivity.this, HomeActivity.class));oldFinish();
        }else{
            super.finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain and gives the pager screenHeight - headHeight + 200. For
        // example, 1920 - 720 + 200 = 1400 px, so the pager is taller than the space below the
        // header.
        if (hasFocus) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            layoutParams.height = screenHeight - headHeight + 200;
            mViewPager.setLayoutParams(layoutParams);
        }
    }

    public void showKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mViewPager, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Countly start and stop calls are paired with the activity's visible lifetime.
     */
    @Override protected void onStart() { super.onStart(); Countly.sharedInstance().onStart(this); }

    @Override protected void onStop() { super.onStop(); Countly.sharedInstance().onStop(); }
}
