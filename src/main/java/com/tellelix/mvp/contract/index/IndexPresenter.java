/*
 * Home index actions: load and refresh data for its adapter, react to becoming visible, and give
 * the search address.
 */
package com.tellelix.mvp.contract.index;

import com.tellelix.mvp.ui.adapter.HomeAdapter;

public interface IndexPresenter {
    void loadData();

    void refresh();

    void onVisible();

    String getSearchUrl();

    HomeAdapter getAdapter();
}
