/*
 * Shows the locally stored browsing history as a list. loadHistory reads every stored row, newest
 * first by time, into the adapter and tells the view whether the list is empty. Tapping a row
 * reopens its address in the home activity through HomePresenterImpl.open. The second item
 * listener asks the owning fragment for a popup menu on that row. deleteHistory removes a row from
 * the database and the adapter together.
 */
package com.tellelix.mvp.presenter;

import android.content.Context;
import android.view.View;

import com.tellelix.app.YuLeApplication;
import com.tellelix.db.HistoryDataDao;
import com.tellelix.mvp.contract.history.HistoryContractPresenter;
import com.tellelix.mvp.contract.history.HistoryContractView;
import com.tellelix.mvp.model.HistoryData;
import com.tellelix.mvp.ui.adapter.BaseRecyclerAdapter;
import com.tellelix.mvp.ui.adapter.HistoryAdapter;
import com.tellelix.mvp.ui.fragment.HistoryFragment;

/**
 * 浏览历史：本机数据库里的网页（WebPresenter 在网页打开时写入），最近的在前。
 */
public class HistoryPresenter implements HistoryContractPresenter {
    private final Context context;
    private final HistoryContractView view;
    private final HistoryAdapter adapter;

    public HistoryPresenter(Context context, final Object owner, HistoryContractView view) {
        this.context = context;
        this.view = view;
        // The first listener handles a tap on a row. The second passes the tapped view and
        // position to the owner, which must be a HistoryFragment or the cast throws when that
        // listener fires.
        adapter = new HistoryAdapter(new BaseRecyclerAdapter.OnItemListener<HistoryData>() {
            @Override
            public void onItem(View v, HistoryData history, int position) {
                openHistory(history);
            }
        }, new BaseRecyclerAdapter.OnItemListener<HistoryData>() {
            @Override
            public void onItem(View v, HistoryData history, int position) {
                ((HistoryFragment) owner).showPopupMenu(v, position);
            }
        });
        view.setPresenter(this);
    }

    /**
     * Fetches the DAO from the application's shared session on every call.
     */
    private static HistoryDataDao dao() {
        return YuLeApplication.getInstance2().getDaoSession().getHistoryDataDao();
    }

    @Override
    public HistoryAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void loadHistory() {
        adapter.setData(dao().queryBuilder().orderDesc(HistoryDataDao.Properties.Time).list());
        // The flag is 1 for an empty list and 0 otherwise, so three stored pages give 0.
        view.onHistoryLoaded(adapter.getItemCount() == 0 ? 1 : 0);
    }

    @Override
    public void openHistory(HistoryData history) {
        HomePresenterImpl.open(context, history.getUrl());
    }

    @Override
    public void deleteHistory(HistoryData history) {
        // The row leaves both the database and the adapter. The view is told only when this
        // removal empties the list, and then with the same flag 1 that loadHistory uses for empty.
        dao().delete(history);
        adapter.remove(history);
        if (adapter.getItemCount() == 0) {
            view.onHistoryLoaded(1);
        }
    }
}
