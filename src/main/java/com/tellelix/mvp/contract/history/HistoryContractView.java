package com.tellelix.mvp.contract.history;

public interface HistoryContractView {
    void setPresenter(HistoryContractPresenter presenter);

    /** 0: the list has entries; 1: it is empty. */
    void onHistoryLoaded(int state);
}
