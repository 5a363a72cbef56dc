/*
 * Stores the running Application in a static field during onCreate; getInstance returns null
 * before that point.
 */
package com.tellelix.base;

import android.app.Application;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
