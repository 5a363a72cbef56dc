package com.tellelix.mvp.contract.website;

/**
 * The directory, one type's list and the search each show the states they have views for, so every state is a
 * default that does nothing.
 */
public interface WebsiteContractView {
    /**
     * This is the only method an implementation must provide.
     */
    void setPresenter(WebsiteContractPresenter presenter);

    default void showToast(String msg) {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showEmpty(String msg) {
    }

    default void showError(String msg) {
    }

    default void onNoMoreData() {
    }

    default void onLoadFailed(String err) {
    }

    default void showErrorToast(String errStr) {
    }

    default void showLoadingView() {
    }

    default void hideLoadingView() {
    }

    default void showContent(String msg) {
    }
}
