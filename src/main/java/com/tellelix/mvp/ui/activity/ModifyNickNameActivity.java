/*
 * Checks a new nickname typed into a text field and sends it as a GET request to the SSO service.
 * The request carries the app key, the current user name, the vcid and the nickname. An empty name
 * or one longer than 10 characters produces a toast and sends nothing. The response goes to
 * ModifyNickNameCallback, which is given this activity and the submitted nickname. The back button
 * finishes the activity, and Countly tracking follows onStart and onStop.
 */
package com.tellelix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.config.AppConfig;
import com.tellelix.app.AppManager2;
import com.tellelix.base.BaseSwipeActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import ly.count.android.sdk.Countly;

public class ModifyNickNameActivity extends BaseSwipeActivity{

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, ModifyNickNameActivity.class));
    }

    /**
     * Same as start.
     */
    public static void launch(Activity activity){ start(activity); }

    @BindView(R.id.et_nick_name) EditText mModifyNickEt;
    @BindView(R.id.tv_bar_name) TextView barTitleTv;
    @Override
    protected int setLayoutID() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        barTitleTv.setText(getString(R.string.setting_nickname));
    }

    @Override
    protected void initData() {

    }

    public void onClick(View view){
        String nickName=mModifyNickEt.getText().toString();
        // Length is counted in UTF-16 chars; whitespace-only input passes this check.
        if(nickName.length()==0){
            Toast.makeText(this,getString(R.string.nickname_empty_tip),Toast.LENGTH_SHORT).show();
            return;
        }
        // Ten characters are accepted and eleven are rejected, for example "abcdefghijk" fails
        // here.
        if(nickName.length()>10){
            Toast.makeText(this,getString(R.string.hint_new_nickname),Toast.LENGTH_SHORT).show();
            return;
        }
        // Read from AppManager2 at the moment of sending, not cached.
        String vcid= AppManager2.getInstance().getVcid();
        // The request is tagged with this activity. getUser() must return a user here or the chain
        // throws NullPointerException before anything is sent.
        OkHttpUtils.get().tag(this).url("https://sso.app.example/sso/dosso!updateNickName.htm").addParams("appkey",""+AppConfig.APP_KEY)
                .addParams("userName", AppManager2.getInstance().getUser().getUserName()).addParams("vcid",vcid).addParams("nickname",nickName)
                .build().execute(new ModifyNickNameCallback(this,this,nickName));
    }

    @OnClick(R.id.img_bar_back)
    public void back(View view){
        finish();
    }

    @Override protected void onStart() { super.onStart(); Countly.sharedInstance().onStart(this); }

    @Override protected void onStop() { super.onStop(); Countly.sharedInstance().onStop(); }
}
