/*
 * Lists browsing history in a swipe-back fragment with divider lines and an EmptyStateView for
 * empty and no-more states. HistoryPresenter is created in onCreate. It supplies the adapter,
 * loads once when the view is built and reports through onHistoryLoaded. A per-row popup menu
 * opens or deletes an entry through the presenter.
 */
package com.tellelix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;

import com.decoration.divider.DividerDecoration;
import com.tellelix.R;
import com.tellelix.base.BaseSwipeFragment;
import com.tellelix.widget.EmptyStateView;
import com.tellelix.mvp.contract.history.HistoryContractPresenter;
import com.tellelix.mvp.contract.history.HistoryContractView;
import com.tellelix.mvp.presenter.HistoryPresenter;
import com.tellelix.mvp.ui.helper.PopupHelper;
import com.tellelix.view.recyclerview.WrapLinearLayoutManager;

public class HistoryFragment extends BaseSwipeFragment<HistoryContractPresenter> implements HistoryContractView {


    EmptyStateView loadingHelper;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not stored here. The field named presenter, used below, is filled only by setPresenter,
        // and it must be set before onCreateView runs.
        new HistoryPresenter(getContext(), this, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Binding happens first because mRecyclerView is used on the following lines.
        bindButterKnife(view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
        // setShowLastDivider(false) leaves the last row without a divider.
        mRecyclerView.addItemDecoration(new DividerDecoration.Builder(0).setShowLastDivider(false).build());
        mRecyclerView.setAdapter(presenter.getAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Unlike the favourites list, no retry listener is set, so this state view has no reload
        // action.
        loadingHelper = new EmptyStateView.EmptyStateViewBuilder(getActivity(), mRecyclerView)
                .setEmptyText(getString(R.string.no_history))
                .setNoMoreText(getString(R.string.no_more_history))
                .build();
        // The load starts without a showLoading call, so the list stays in its initial state until
        // onHistoryLoaded runs.
        presenter.loadHistory();
        return view;
    }

    /**
     * requestID picks the adapter row. Menu position 0 opens the entry and 2 deletes it, and these
     * must match the order of R.array.history_pop.
     */
    public final void showPopupMenu(View view, final int requestID) {
        PopupHelper.show(getActivity(), getResources().getStringArray(R.array.history_pop), view, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        presenter.openHistory(presenter.getAdapter().getData(requestID));
                        break;
                    case 1:
                        break;
                    case 2:
                        presenter.deleteHistory(presenter.getAdapter().getData(requestID));
                        break;
                }
            }
        });
    }

    @Override
    public void setPresenter(HistoryContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHistoryLoaded(int state) {
        // Any state other than STATE_0 calls showNoMore, so STATE_1, STATE_2 and STATE_3 all end
        // in the same no-more display.
        if (state == STATE_0) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);
        } else {
            loadingHelper.showNoMore();
        }
    }

    @Override
    protected int getWindowBackground() {
        return ContextCompat.getColor(getActivity(), android.R.color.transparent);
    }
}
