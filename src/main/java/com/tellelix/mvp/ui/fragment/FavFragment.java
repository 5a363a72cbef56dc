/*
 * Shows the saved favourites list with pull-to-refresh and loading, empty and error states.
 * FavPresenter is created in onCreate and supplies the adapter. The fragment asks it to load, and
 * it reports back through onLoadFinished and onLoadFailed. Each row's popup menu lets the user
 * open the favourite, open it in a new card, or delete it, all through the presenter. Swipe
 * refresh, the retry button and the first load all issue the same loadFavs(true) call.
 */
package com.tellelix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;

import com.tellelix.R;
import com.tellelix.base.BaseFragment;
import com.tellelix.widget.EmptyStateView;
import com.tellelix.mvp.contract.fav.FavContractPresenter;
import com.tellelix.mvp.contract.fav.FavContractView;
import com.tellelix.mvp.model.Fav;
import com.tellelix.mvp.presenter.FavPresenter;
import com.tellelix.mvp.ui.helper.PopupHelper;
import com.tellelix.view.recyclerview.WrapLinearLayoutManager;

public class FavFragment extends BaseFragment<FavContractPresenter> implements SwipeRefreshLayout.OnRefreshListener, FavContractView {

    EmptyStateView loadingHelper;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    public static FavFragment newInstance() {
        return new FavFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here and not kept. onCreateView reads mPresenter, so it must
        // have been assigned through setPresenter before then.
        new FavPresenter(getContext(), this, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        bindView(view);
        // Four theme colours cycle in the refresh spinner. setProgressViewEndTarget(true, 100)
        // scales the spinner and stops it at a 100 px offset.
        swipeRefreshLayout.setColorSchemeResources(
                R.color.primary, R.color.primary_dark, R.color.primary_light, R.color.accent);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mPresenter.getAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Retry makes the same loadFavs(true) call as refresh, so an error can be recovered from
        // without pulling down.
        loadingHelper = new EmptyStateView.EmptyStateViewBuilder(getActivity(), mRecyclerView)
                .setEmptyText(getString(R.string.no_fav))
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.loadFavs(true);
                    }
                })
                .setNoMoreText(getString(R.string.no_more_fav))
                .build();
        // The loading state is shown before the first load is requested, so onLoadFinished or
        // onLoadFailed always has a state to replace.
        loadingHelper.showLoading();
        mPresenter.loadFavs(true);
        return view;
    }

    /**
     * requestID picks the adapter item the menu acts on. Positions 0, 1 and 2 must match the order
     * of entries in R.array.fav_pop. Any other position does nothing.
     */
    public void showPopupMenu(View view, final int requestID) {
        PopupHelper.show(getActivity(), getResources().getStringArray(R.array.fav_pop), view, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        mPresenter.openFav(mPresenter.getAdapter().getData(requestID));
                        break;
                    case 1:
                        mPresenter.openFavInNewCard(mPresenter.getAdapter().getData(requestID));
                        break;
                    case 2:
                        mPresenter.deleteFav(mPresenter.getAdapter().getData(requestID));
                        break;
                }
            }
        });
    }

    @Override
    public void onFavAdded(Fav fav) {
    }

    @Override
    public void onFavRemoved(Fav fav) {
    }

    @Override
    public void onFavUpdated(Fav fav) {
    }

    @Override
    public void onFavMoved(Fav fav) {
    }

    @Override
    public void onFavChecked(Fav fav, boolean checked) {
    }

    @Override
    public void onLoadFinished(boolean isFresh, boolean isNoMore, boolean isEmpty) {
        if (isFresh) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (isNoMore) {
            loadingHelper.hideLoading();
        } else if (isEmpty) {
            loadingHelper.showEmpty();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onLoadFailed() {
        loadingHelper.showError();
    }

    @Override
    public void onOpenFavWithCountry(Fav fav) {
    }

    @Override
    public void onOpenFav(Fav fav) {
    }

    @Override
    public void setPresenter(FavContractPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected int getWindowBackground() {
        return ContextCompat.getColor(getActivity(), android.R.color.transparent);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadFavs(true);
    }
}
