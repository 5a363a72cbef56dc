/*
 * Loads browsing history into the adapter it exposes, and opens or deletes single entries.
 */
package com.tellelix.mvp.contract.history;

import com.tellelix.mvp.model.HistoryData;
import com.tellelix.mvp.ui.adapter.HistoryAdapter;

public interface HistoryContractPresenter {
    HistoryAdapter getAdapter();

    void loadHistory();

    void openHistory(HistoryData history);

    void deleteHistory(HistoryData history);
}
