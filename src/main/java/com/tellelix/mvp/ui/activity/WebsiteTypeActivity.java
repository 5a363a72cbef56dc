/*
 * Shows the websites of one WebsiteType in a four-column grid and titles the bar with the type's
 * name. The type arrives as an intent extra written by start() and read back in initView. initView
 * builds the presenter, hands its adapter to the RecyclerView, wraps the list in an EmptyStateView
 * and starts the first load. The presenter then reports back through hideLoading and onLoadFailed,
 * which switch the view's state. Starting and stopping are also reported to the Countly SDK.
 */
package com.tellelix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.widget.EmptyStateView;
import com.tellelix.mvp.contract.website.WebsiteContractPresenter;
import com.tellelix.mvp.contract.website.WebsiteContractView;
import com.tellelix.mvp.presenter.WebsitePresenter;
import com.tellelix.mvp.model.WebsiteType;

import ly.count.android.sdk.Countly;

public class WebsiteTypeActivity extends BaseSwipeActivity<WebsiteContractPresenter> implements WebsiteContractView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_bar_name)
    TextView mBarNameTv;

    private EmptyStateView loadingHelper;

    /**
     * The type travels as an extra under the key "websiteType", which initView reads with
     * getParcelableExtra. The two keys must stay identical.
     */
    public static void start(Context context, WebsiteType websiteType) {
        Intent intent = new Intent(context, WebsiteTypeActivity.class);
        intent.putExtra("websiteType",websiteType);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.activity_website_type;
    }

    @OnClick(R.id.img_bar_back)
    public void back(View view){
        finish();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanced) {
        // The new presenter is not kept here, yet mPresenter is read a few lines below. It must be
        // assigned by then, and setPresenter is the only place in this class that assigns it.
        new WebsitePresenter(this,this,this,1);
        mRecyclerView.setHasFixedSize(true);
        // This activity is meant to be opened through start(), which always supplies the extra.
        // Without it websiteType is null and the setText call at the end of initView throws.
        final WebsiteType websiteType = getIntent().getParcelableExtra("websiteType");
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        mRecyclerView.setAdapter(mPresenter.getAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The retry button reloads the same websiteType captured above, so a failed load can be
        // repeated without leaving the screen.
        loadingHelper = new EmptyStateView.EmptyStateViewBuilder(this,mRecyclerView)
                .setEmptyText( getString(R.string.no_search))
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.loadWebsites(websiteType);
                    }
                })
                .setNoMoreText( getString(R.string.no_more_search))
                .build();
        // The load is requested before the loading state is shown. A later hideLoading or
        // onLoadFailed from the presenter replaces that state.
        mPresenter.loadWebsites(websiteType);
        loadingHelper.showLoading();
        // getTypename() supplies the bar title, so the heading names the chosen type rather than a
        // fixed string.
        mBarNameTv.setText(websiteType.getTypename());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter(WebsiteContractPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void hideLoading() {
        loadingHelper.hideLoading();
    }

    @Override
    public void onLoadFailed(String err) {
        loadingHelper.showError();
    }

    @Override
    public void showErrorToast(String errStr) {
        Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        // super runs first, then Countly is told the activity started, pairing with the onStop
        // call below.
        super.onStart();
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        // Countly's onStop takes no argument and closes what onStart opened.
        super.onStop();
        Countly.sharedInstance().onStop();
    }
}
