/*
 * Shows the logged-in user's points in a single-column list, with a header view that holds the
 * total. start sends users who are not logged in to the login page instead. initView builds
 * PointPresenterImpl, which registers itself back through setPresenter before mPresenter is used.
 * The list gets the presenter's adapter, an EmptyStateView shows the loading state, and loadPoint
 * starts the request. The presenter reports back through the PointView methods: showUserPoint
 * fills the header, showError switches the helper to its error view, and onExchangeSuccess reloads
 * the points. Countly tracking follows onStart and onStop.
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
import com.tellelix.app.AppManager2;
import com.tellelix.base.BaseApplication;
import com.tellelix.base.BaseSwipeActivity;
import com.tellelix.widget.EmptyStateView;
import com.tellelix.mvp.contract.point.PointPresenter;
import com.tellelix.mvp.contract.point.PointView;
import com.tellelix.mvp.presenter.PointPresenterImpl;
import com.tellelix.mvp.model.UserPoint;

import ly.count.android.sdk.Countly;

public class PointActivity extends BaseSwipeActivity<PointPresenter> implements PointView{

    public static void start(Context context){
        // The login check is made at launch time only; true selects the login page in
        // LogOrRegActivity.
        if (AppManager2.getInstance().isLogin()) {
            context.startActivity(new Intent(context,PointActivity.class));
        } else {
           LogOrRegActivity.start(context,true);
        }
    }

    /**
     * Same as start.
     */
    public static void launch(Context context){ start(context); }

    @BindView(R.id.tv_bar_name) TextView mBarNameTv;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    /**
     * Wraps the list to show loading and error states, built in initView.
     */
    private EmptyStateView listHelper;
    /**
     * Inflated at most once and then reused, so the adapter gets only one header.
     */
    private View headerView;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_website_type;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // the presenter hands itself back through setPresenter
        new PointPresenterImpl(this, this, this);
        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(BaseApplication.getInstance(),1));
        mRecyclerView.addOnScrollListener(new PointScrollListener(this));
        mBarNameTv.setText(getString(R.string.point));
        mRecyclerView.setAdapter(mPresenter.getAdapter());
        listHelper=new EmptyStateView.EmptyStateViewBuilder(this,mRecyclerView).setEnabled(true)
                .setListener(new PointItemListener(this)).build();
        // Loading is shown before loadPoint so the list is not blank while the request runs.
        listHelper.showLoading();
        mPresenter.loadPoint();
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.img_bar_back)
    public void back(View view){
        finish();
    }

    @Override
    public void setPresenter(PointPresenter presenter) {
        this.mPresenter=presenter;
    }

    @Override
    public void showUserPoint(UserPoint userPoint,boolean isRefresh) {
        // The header is added to the adapter on the first call only; later calls, including after
        // an exchange, just update the text.
        if(headerView==null){
            headerView=getLayoutInflater().inflate(R.layout.head_user_point, null);
            mPresenter.getAdapter().addHeaderView(headerView);
        }
        ((TextView) headerView.findViewById(R.id.tv_user_point)).setText(userPoint.getTotalpoint()+"分");
    }

    @Override
    public void showError(String msg) {
        // The message goes both to the helper's error view and to a toast.
        listHelper.getErrorView().setMessage(msg);
        listHelper.showError();
        Toast.makeText(PointActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(PointActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExchangeSuccess() {
        Toast.makeText(PointActivity.this,getString(R.string.exec_point_success),Toast.LENGTH_SHORT).show();
        // Reloads after an exchange so the header shows the new total.
        mPresenter.loadPoint();
    }

    @Override
    public void showWarning(String msg) {
        Toast.makeText(PointActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override protected void onStart() { super.onStart(); Countly.sharedInstance().onStart(this); }

    @Override protected void onStop() { super.onStop(); Countly.sharedInstance().onStop(); }
}
