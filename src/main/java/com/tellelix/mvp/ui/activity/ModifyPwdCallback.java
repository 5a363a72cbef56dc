/*
 * HTTP callback for a password change: it parses the reply as JSON, toasts the server's message
 * and uses vcret to decide whether to log out and return to the login screen.
 */
package com.tellelix.mvp.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.tellelix.R;
import com.tellelix.app.UserManager;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改密码的结果 {vcret, vcmsg}："1" 已修改（登录全部失效，退出登录），"-1" 被拒绝（留在本页），
 * 其它（用户不存在）：都回到登录页。
 */
class ModifyPwdCallback extends Callback<JSONObject> {
    private final Context context;
    private final ModifyPwdActivity activity;

    ModifyPwdCallback(Context context, ModifyPwdActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        return new JSONObject(response.body().string());
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONObject result, int id) {
        Toast.makeText(context, result.optString("vcmsg"), Toast.LENGTH_SHORT).show();
        String vcret = result.optString("vcret");
        // For vcret "1" both checks pass, and the session is cleared before the login screen
        // opens.
        if ("1".equals(vcret)) {
            UserManager.getInstance().logout();
        }
        // Only "-1" keeps the user here; "0" or a missing code still goes to login, but without
        // logging out.
        if (!"-1".equals(vcret)) {
            LogOrRegActivity.start(activity, true);
            activity.finish();
        }
    }
}
