/*
 * After BaseApplication stores itself, onCreate starts Countly with a key and server taken from
 * string resources, gives okhttputils a client with a cookie jar, and opens the greenDAO database
 * whose single session later callers share.
 */
package com.tellelix.app;

import com.tellelix.R;
import com.tellelix.base.BaseApplication;
import com.tellelix.config.CookieJarImpl;
import com.tellelix.db.DaoMaster;
import com.tellelix.db.DaoSession;
import com.zhy.http.okhttp.OkHttpUtils;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import okhttp3.OkHttpClient;

/**
 * 卡片浏览器的 Application：统计（Countly）、网络（okhttputils + CookieJarImpl）、浏览历史数据库。
 */
public class YuLeApplication extends BaseApplication {
    private static YuLeApplication instance2;
    private DaoSession daoSession;

    public static YuLeApplication getInstance2() {
        return instance2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Second static handle typed as YuLeApplication; null until onCreate runs.
        instance2 = this;
        Countly.sharedInstance().init(new CountlyConfig(this, getString(R.string.countly_app_key),
                getString(R.string.countly_server)));
        OkHttpUtils.initClient(new OkHttpClient.Builder().cookieJar(new CookieJarImpl()).build());
        // Opened at startup on a writable connection; with DevOpenHelper a schema version change
        // drops and recreates all tables.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "yule.db").getWritableDb()).newSession();
    }

    /** 卡片（CardFragment）的登记表 */
    public AppManager getCardCache() {
        return AppManager.getInstance();
    }

    /**
     * Null before onCreate has run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
