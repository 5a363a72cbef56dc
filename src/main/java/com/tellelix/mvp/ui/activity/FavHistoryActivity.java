/*
 * Hosts a two-page pager for favourites and history, with two tab buttons kept in step with the
 * current page. The pager extra in the start intent picks the first page. initView installs the
 * adapter and the page listener. initData reads the extra and calls selectTab, which both marks
 * the matching button and moves the pager. Countly sessions follow onStart and onStop.
 */
package com.tellelix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.mvp.ui.fragment.FavFragment;
import com.tellelix.mvp.ui.fragment.HistoryFragment;

import ly.count.android.sdk.Countly;

public class FavHistoryActivity extends BaseSwipeActivity {
    public static void start(Activity activity, boolean isFav) {
        Intent intent = new Intent(activity, FavHistoryActivity.class);
        // The extra is 0 for favourites and 1 for history, matching the adapter's page indexes.
        intent.putExtra("pager", isFav ? 0 : 1);
        activity.startActivity(intent);
    }

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.tv_login_btn)
    View mFavBtn;
    @BindView(R.id.tv_register_btn)
    View mHistoryBtn;

    @BindView(R.id.tv_bar_name)
    TextView mBarNameTv;

    /**
     * Maps each tab button's id to its page index and ignores any other view.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_btn: {
                selectTab(0);
            }
            break;
            case R.id.tv_register_btn: {
                selectTab(1);
            }
            break;
        }
    }

    @Override
    protected int setLayoutID() {
        return R.layout.activity_fav_his;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mViewPager.setAdapter(new FavPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new FavHistoryPageListener(this));
        mBarNameTv.setText(getString(R.string.fav_history));
    }

    @Override
    protected void initData() {
        // Defaults to page 0 when the activity was started without the extra.
        int pager = getIntent().getIntExtra("pager", 0);
        selectTab(pager);
    }

    /**
     * Any position other than 0 selects the history button, while the pager receives the raw
     * position.
     */
    public void selectTab(int position) {
        if (position == 0) {
            mFavBtn.setSelected(true);
            mHistoryBtn.setSelected(false);
        } else {
            mFavBtn.setSelected(false);
            mHistoryBtn.setSelected(true);
        }

        mViewPager.setCurrentItem(position);
    }

    @OnClick(R.id.img_bar_back)
    public void back(View view) {
        finish();
    }


    /**
     * Creates each page fragment lazily on its first request and keeps it in a two-slot array:
     * index 0 gives FavFragment and index 1 gives HistoryFragment.
     */
    public static class FavPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments = new Fragment[2];

        public FavPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments[position] == null) {
                if (position == 0) {
                    fragments[position] = FavFragment.newInstance();
                } else {
                    fragments[position] = HistoryFragment.newInstance();
                }

            }


            return fragments[position];
        }

        @Override
        public int getCount() {
            // The page count is the array size, which is fixed at 2.
            return fragments.length;
        }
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
}
