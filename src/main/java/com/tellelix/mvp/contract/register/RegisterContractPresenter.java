package com.tellelix.mvp.contract.register;

public interface RegisterContractPresenter {
    String getRegisterUrl();

    /** Logs in with the account the register page has just made. */
    void register(String user, String pwd);

    void destroy();
}
