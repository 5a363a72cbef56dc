/*
 * A single instance keeps the logged-in user in memory and mirrors it as Gson JSON under the
 * "user" key, loading it lazily on first access. login and logout write through save first and
 * then post their event, so subscribers already see the new state. Because the constructor
 * registers on EventBus, a ModifyUserEvent posted anywhere, including by cancelMember, makes
 * onModifyUserEvent write the in-memory user back to the preferences.
 */
package com.tellelix.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tellelix.base.BaseApplication;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.model.event.IUserEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登录会话：登录用户保存在偏好 "yule" 中（程序重启后仍在），以及今天是否已签到。
 * 用户资料改动后发 ModifyUserEvent，本类收到后保存。
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private final Gson gson = new Gson();
    private Context loadedFor;
    private UserInfo userInfo;

    private UserManager() {
        EventBus.getDefault().register(this);
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("yule", Context.MODE_PRIVATE);
    }

    public synchronized UserInfo getUserInfo() {
        // The stored user is read once per run of the program.
        if (loadedFor != BaseApplication.getInstance()) {
            loadedFor = BaseApplication.getInstance();
            userInfo = gson.fromJson(prefs().getString("user", null), UserInfo.class);
        }
        return userInfo;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public String getUserId() {
        // isLogin has just loaded userInfo, so the field is read directly.
        return isLogin() ? userInfo.getVcid() : null;
    }

    public void login(UserInfo info) {
        save(info);
        EventBus.getDefault().post(new IUserEvent.LoginEvent(info));
    }

    public void logout() {
        save(null);
        EventBus.getDefault().post(new IUserEvent.LogoutEvent());
    }

    /** The membership was cancelled (in a web page): the user is no longer a VIP. */
    public void cancelMember() {
        if (isLogin()) {
            userInfo.setVcmemberinfo("0");
            EventBus.getDefault().post(new IUserEvent.ModifyUserEvent());
        }
    }

    /** Has the logged-in user signed in today? */
    public boolean isSigned() {
        // The stored mark is the user id followed by the eight-digit day, so it stops matching on
        // the next day or for another user.
        return isLogin() && (getUserId() + today()).equals(prefs().getString("signed", null));
    }

    public void setSigned(boolean signed) {
        // Writing null removes the key, so isSigned turns false.
        prefs().edit().putString("signed", signed ? getUserId() + today() : null).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    @Subscribe
    public void onModifyUserEvent(IUserEvent.ModifyUserEvent event) {
        save(getUserInfo());
    }

    private synchronized void save(UserInfo info) {
        // Loads first so loadedFor is set; otherwise a later getUserInfo would read the preference
        // again over info.
        getUserInfo();
        userInfo = info;
        prefs().edit().putString("user", info == null ? null : gson.toJson(info)).apply();
    }
}
