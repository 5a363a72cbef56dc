package com.tellelix.mvp.contract.website;

import com.tellelix.mvp.model.WebsiteType;
import com.tellelix.mvp.ui.adapter.WebsiteAdapter;

public interface WebsiteContractPresenter {
    WebsiteAdapter getAdapter();

    /** The directory: every type with its first websites. */
    void loadData();

    void loadWebsites(WebsiteType websiteType);

    /**
     * loadMore pages either this search or a type's list.
     */
    void search(String key);

    /** The next page of the type's websites or of the search. */
    void loadMore();
}
