package com.tellelix.app;

import com.tellelix.mvp.model.UserInfo;

/**
 * The older name of the session: answers from UserManager's logged-in user.
 */
public class AppManager2 {
    private static final AppManager2 INSTANCE = new AppManager2();

    public static AppManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Follows UserManager; this class keeps no state of its own.
     */
    public boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    /**
     * null when no user is logged in.
     */
    public String getVcid() {
        return UserManager.getInstance().getUserId();
    }

    public UserInfo getUser() {
        return UserManager.getInstance().getUserInfo();
    }
}
