/*
 * Static shortcuts that pass the BaseApplication instance as the Context to helpers in
 * com.tellelix.utils, for the app version name and the request-address suffix.
 */
package com.tellelix.util;

import com.tellelix.base.BaseApplication;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.DeviceInfoUtil;

public class AppUtils {

    public static String getVersionName() {
        return DeviceInfoUtil.getAppVersionName(BaseApplication.getInstance());
    }

    /** 请求地址的公共参数（平台、版本、地区、渠道、设备号） */
    public static String getSuffix() {
        return BaseUtils.getUrlSuffix(BaseApplication.getInstance());
    }
}
