/*
 * Shows a four-column grid of items from a WebsitePresenter, with an empty-state view over the
 * list for loading, empty and retry states. The presenter supplies the adapter and loads the data,
 * then drives this fragment through the view methods. showLoading and hideLoading toggle the
 * empty-state view, and showEmpty shows its empty state. Errors and messages appear as short
 * toasts.
 */
package com.tellelix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.tellelix.R;
import com.tellelix.base.BaseSwipeFragment;
import com.tellelix.widget.EmptyStateView;
import com.tellelix.mvp.contract.website.WebsiteContractPresenter;
import com.tellelix.mvp.contract.website.WebsiteContractView;
import com.tellelix.mvp.presenter.WebsitePresenter;
import com.tellelix.mvp.ui.adapter.decoration.SpaceItemDecoration;

public class WebsiteFragment extends BaseSwipeFragment<WebsiteContractPresenter> implements WebsiteContractView{

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Not bound by ButterKnife; it is built in onCreateView, so the view methods must not be
     * called before that.
     */
    EmptyStateView emptyView;

    public static WebsiteFragment newInstance() {
        return new WebsiteFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; onCreateView uses the presenter field, which
        // setPresenter assigns.
        new WebsitePresenter(getActivity(),this,this,0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        bindButterKnife(root);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getActivity()));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // The adapter comes from the presenter, so the presenter must be set before the view is
        // created.
        mRecyclerView.setAdapter(presenter.getAdapter());
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this));


        emptyView = new EmptyStateView.EmptyStateViewBuilder(getActivity(),mRecyclerView)
                .setEmptyText(getString(R.string.no_search))
                .setRetryListener(new RetryClickListener(this))
                .build();
        // The empty-state view is shown first and loadData runs after it, so the presenter can
        // then switch it to loading, empty or hidden.
        emptyView.show();
        presenter.loadData();
        return root;
    }

    @Override
    public void setPresenter(WebsiteContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        emptyView.showLoading();
    }

    @Override
    public void hideLoading() {
        emptyView.hide();
    }

    @Override
    public void showEmpty(String msg) {
        // The msg argument is not shown; the view uses the empty text set in onCreateView.
        emptyView.showEmpty();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


}
