package com.tellelix.mvp.contract.main;

public interface MainContractPresenter {
    /** The logged-in user's points and whether today's sign-in is done. */
    void loadUserPoint();

    /** Today's sign-in. */
    void sign();
}
