/*
 * Hosts website browsing for logged-in users: launch sends guests to the login screen instead.
 * initView places the website list fragment in the container, and the search button either updates
 * the search-results fragment on top or loads a new one. Back finishes the activity, and start and
 * stop are reported to Countly.
 */
package com.tellelix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.app.UserManager;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.mvp.contract.website.WebsiteContractPresenter;
import com.tellelix.mvp.ui.fragment.SearchWebsiteFragment;
import com.tellelix.mvp.ui.fragment.WebsiteFragment;

import ly.count.android.sdk.Countly;

public class WebsiteActivity extends BaseSwipeActivity<WebsiteContractPresenter> {

    @BindView(R.id.et_search_web)
    EditText searchWebEt;

    /**
     * Login is checked only here; the activity itself never checks it again.
     */
    public static void launch(Context context) {
        if (UserManager.getInstance().isLogin()){
            context.startActivity(new Intent(context, WebsiteActivity.class));
        }else{
            LogOrRegActivity.launch(context, true);
        }

    }

    @Override
    protected int setLayoutID() {
        return R.layout.activity_website;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        loadRootFragment(R.id.fl_container, WebsiteFragment.newInstance());
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.img_search_website)
    public void searchWebsite(View view) {
        String keyword = searchWebEt.getText().toString();
        // An empty field shows a tip and loads nothing, while whitespace-only text counts as
        // non-empty and is searched.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, getString(R.string.search_empty_tip), Toast.LENGTH_SHORT).show();
        } else {
            // If the top fragment is already a search fragment, its key is replaced in place;
            // otherwise a new search fragment is loaded as root into the same container.
            if (getTopFragment() != null && getTopFragment() instanceof SearchWebsiteFragment) {
                ((SearchWebsiteFragment) getTopFragment()).setSearchKey(keyword);
            } else
                loadRootFragment(R.id.fl_container, SearchWebsiteFragment.newInstance(keyword));
        }

    }

    @OnClick(R.id.img_bar_back)
    public void back(View view) {
        finish();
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
