/*
 * Lets the user change their password. Two fields hold the old and the new password, each with a
 * toggle that shows or masks its text. A single onClick handles both toggles and the confirm
 * button; confirm runs changePassword. changePassword checks the inputs in a fixed order and stops
 * at the first failure with a toast. If they pass, it sends a GET request to the SSO service with
 * the app key, user name, vcid and both passwords, and ModifyPwdCallback handles the reply. The
 * back button finishes the activity, and Countly tracking follows onStart and onStop.
 */
package com.tellelix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class ModifyPwdActivity extends BaseSwipeActivity implements View.OnClickListener{

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, ModifyPwdActivity.class));
    }

    /**
     * Same as start.
     */
    public static void launch(Activity activity){ start(activity); }

    @BindView(R.id.et_old_pwd) EditText mOldPwdEt;
    @BindView(R.id.et_new_pwd) EditText mNewPwdEt;
    @BindView(R.id.tv_bar_name) TextView barTitleTv;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        barTitleTv.setText(getString(R.string.modify_pwd));
    }

    @Override
    protected void initData() {

    }

    /**
     * The toggle views act as two-state switches through their selected flag. Any other id does
     * nothing.
     */
    @Override
    @OnClick({R.id.pwd_old_showorhide,R.id.btn_pwd_confirm,R.id.pwd_new_showorhide})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pwd_old_showorhide:
                // Selected means the text is currently shown in plain form; clicking masks it
                // again and clears the flag.
                if(view.isSelected()){
                    view.setSelected(false);
                    mOldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    view.setSelected(true);
                    mOldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.pwd_new_showorhide:
                // Same switching as the old-password toggle, applied to the new-password field.
                if(view.isSelected()){
                    view.setSelected(false);
                    mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    view.setSelected(true);
                    mNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_pwd_confirm:
                changePassword();
                break;
        }
    }

    /**
     * Checks run in order: old empty, new empty, then either shorter than 6. Only the first
     * failure is reported.
     */
    private void changePassword(){
        String old=mOldPwdEt.getText().toString();
        String news=mNewPwdEt.getText().toString();
        if(old.length()==0){
            Toast.makeText(this,getString(R.string.hint_old_pwd),Toast.LENGTH_SHORT).show();
            return;
        }
        if(news.length()==0){
            Toast.makeText(this,getString(R.string.hint_new_pwd),Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, old "abc123" (6) and new "abc" (3) fail here and show pwd_max_len_tip. No
        // upper length is checked, and the two passwords may be equal.
        if(old.length()<6||news.length()<6){
            Toast.makeText(this,getString(R.string.pwd_max_len_tip),Toast.LENGTH_SHORT).show();
            return;
        }
        String vcid=AppManager2.getInstance().getVcid();
        // The old password is sent under "valCode" and the new one under "password". getUser()
        // must be non-null or this throws before the request is sent.
        OkHttpUtils.get().tag(this).url("https://sso.app.example/sso/dosso!changePassword.htm").addParams("appkey",""+ AppConfig.APP_KEY)
                .addParams("userName",AppManager2.getInstance().getUser().getUserName()).addParams("vcid",vcid)
                .addParams("valCode",old).addParams("password",news).build().execute(new ModifyPwdCallback(this, this));
    }

    @OnClick(R.id.img_bar_back)
    public void back(View view){
        finish();
    }

    @Override protected void onStart() { super.onStart(); Countly.sharedInstance().onStart(this); }

    @Override protected void onStop() { super.onStop(); Countly.sharedInstance().onStop(); }
}
