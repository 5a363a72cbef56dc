/*
 * HTTP callback for a nickname change: the body is parsed into a JSONObject, a network failure
 * shows a generic error toast, and a parsed reply is checked before any local state changes.
 */
package com.tellelix.mvp.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.tellelix.R;
import com.tellelix.app.UserManager;
import com.tellelix.mvp.model.event.IUserEvent;
import com.zhy.http.okhttp.callback.Callback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改昵称的结果 {resultCode, resultDesc}："000000" 为成功，保存新昵称（ModifyUserEvent）并关闭页面。
 */
class ModifyNickNameCallback extends Callback<JSONObject> {
    private final Context context;
    private final ModifyNickNameActivity activity;
    /**
     * The nickname sent in the request, kept so it is stored locally only after the server accepts
     * it.
     */
    private final String nickName;

    ModifyNickNameCallback(Context context, ModifyNickNameActivity activity, String nickName) {
        this.context = context;
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        // A body that is not valid JSON throws here, and the library then reports it through
        // onError instead of onResponse.
        return new JSONObject(response.body().string());
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONObject result, int id) {
        Toast.makeText(context, result.optString("resultDesc"), Toast.LENGTH_SHORT).show();
        // Any other code, including a missing one, leaves the screen open and the stored nickname
        // unchanged.
        if ("000000".equals(result.optString("resultCode"))) {
            UserManager.getInstance().getUserInfo().setNickname(nickName);
            // Posted after the nickname is set, so subscribers that read UserManager see the new
            // value.
            EventBus.getDefault().post(new IUserEvent.ModifyUserEvent());
            activity.finish();
        }
    }
}
