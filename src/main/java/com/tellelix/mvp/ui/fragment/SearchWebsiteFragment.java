/*
 * Lists website search results for a key passed in the arguments and loads more as the list
 * reaches its end. onCreateView sets up a single-column list with dividers on the presenter's
 * adapter, builds an EmptyStateView for the loading, empty, no-more and retry states, and then
 * starts the first search. The presenter reports back through the WebsiteContractView callbacks,
 * which drive that view. setSearchKey reruns the search and keeps the new key for retries.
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
import com.tellelix.mvp.contract.website.WebsiteContractPresenter;
import com.tellelix.mvp.contract.website.WebsiteContractView;
import com.tellelix.mvp.presenter.WebsitePresenter;
import com.tellelix.mvp.ui.adapter.decoration.DividerDecoration;
import com.tellelix.widget.EmptyStateView;

public class SearchWebsiteFragment extends BaseSwipeFragment<WebsiteContractPresenter> implements WebsiteContractView {

    /**
     * Starts as the argument value. setSearchKey replaces it, and the retry listener always
     * searches with the current value.
     */
    String searchKey;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    EmptyStateView emptyLoadView;

    /**
     * The key is stored under "searchKey" in the fragment arguments, which are kept when the
     * fragment is recreated, and read back in onCreateView.
     */
    public static SearchWebsiteFragment newInstance(String searchKey) {
        Bundle args = new Bundle();
        SearchWebsiteFragment fragment = new SearchWebsiteFragment();
        args.putString("searchKey", searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reference is not kept. The inherited presenter field must be set through
        // setPresenter before onCreateView reads its adapter.
        new WebsitePresenter(getActivity(), this, this,2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        bindButterKnife(rootView);
        mRecyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays the results out as a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        mRecyclerView.setAdapter(presenter.getAdapter());
        searchKey = getArguments().getString("searchKey");
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once nothing is left below, so each scroll
                // callback at the bottom asks the presenter for more.
                if (!recyclerView.canScrollVertically(1)) {
                    presenter.loadMore();
                }
            }
        });
        // Wraps the list to show loading, empty and no-more texts. Its retry hook reruns the
        // search with the current key.
        emptyLoadView = new EmptyStateView
                .EmptyStateViewBuilder(getActivity(), mRecyclerView)
                .setEmptyText(getString(R.string.no_search))
                .setReloadListener(new EmptyStateView.ReloadListener() {
                    @Override
                    public void reloadData() {
                        presenter.search(searchKey);
                    }
                })
                .setNoMoreText(getString(R.string.no_more_search))
                .build();

        // Puts the view in its loading state before the first request, so the list is not shown
        // empty while results are pending.
        emptyLoadView.showLoading();

        presenter.search(searchKey);


        return rootView;
    }

    /**
     * Keeps the key for later retries and searches immediately; presenter must already be set.
     */
    public void setSearchKey(String key) {
        searchKey = key;
        presenter.search(key);
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingView() {
        // The presenter's loading signal shows the load-more indicator, not the initial loading
        // state.
        emptyLoadView.showLoadMore();
    }

    @Override
    public void hideLoadingView() {
        emptyLoadView.hideLoading();
    }

    @Override
    public void showContent(String msg) {
        // The message is ignored; only the view's state changes.
        emptyLoadView.showContent();
    }

    @Override
    public void showError(String msg) {
        // Errors only produce a toast; the EmptyStateView is left in whatever state it was in.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(WebsiteContractPresenter presenter) {
        this.presenter = presenter;
    }
}
