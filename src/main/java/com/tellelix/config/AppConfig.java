package com.tellelix.config;

/**
 * 应用常量
 */
public class AppConfig {
    /** 与 R.string.appkey 相同 */
    public static final int APP_KEY = 80000;
    /** "yule" 偏好中是否首次启动的键 */
    public static final String KEY_IS_FIRST = "isFirst";
}
