/*
 * Settings screen that switches between logged-in and logged-out layouts on each resume and routes
 * taps to login, registration, profile, help, privacy and about screens. Changing the avatar runs
 * a chain of activity results. First comes a camera capture to temppic or a gallery pick, then a
 * 150 by 150 crop written to returnpicpath, then a JPEG copy that is uploaded. The upload reply
 * comes back through dataCallBack, which posts messages to handler to show a short dialog. On
 * success it also updates the displayed and stored avatar.
 */
package com.tellelix.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.BaseBean;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.circleimageview.CircularImage;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends SwipeBackActivity {
    @ViewInject(R.id.login_user_lay)
    private LinearLayout login_user_lay;
    @ViewInject(R.id.login_username_tv)
    private TextView login_username;
    @ViewInject(R.id.unlogin_user_lay)
    private LinearLayout unlogin_user_lay;
    @ViewInject(R.id.login_setting_info_lay)
    private LinearLayout login_setting_info_lay;
    @ViewInject(R.id.login_setting_exit_lay)
    private LinearLayout login_setting_exit_lay;
    @ViewInject(R.id.user_img)
    private CircularImage user_img;
    @ViewInject(R.id.vip_img)
    private ImageView vip;
    UserInfo userInfo;
    BitmapUtils bitmapUtils;
    SharedPreferences sp = null;
    String choosePicPath = "";
    /**
     * Output file of the crop step; read back in onActivityResult and deleted once the upload has
     * been started.
     */
    String returnpicpath = Constants.IMAGECACHEPATH + "/takephoto.jpg";
    /**
     * Camera output file; takePhoto builds the same path, and request 1 crops from here.
     */
    String temppic = Constants.IMAGECACHEPATH + "/takephoto_temp.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        // 创建SharedPreferences对象

        sp = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
        // Images are cached in the app image directory, and the default avatar is shown while
        // loading and on failure.
        bitmapUtils = new BitmapUtils(this, Constants.IMAGECACHEPATH);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_user_img);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_user_img);
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the layout reflects a login or logout done in another screen;
        // null means no logged-in user.
        userInfo = UserUtils.checkUserAuth(sp);
        if (userInfo == null) {
            user_img.setImageResource(R.drawable.default_user_img);
            login_user_lay.setVisibility(View.GONE);
            unlogin_user_lay.setVisibility(View.VISIBLE);
            login_setting_info_lay.setVisibility(View.GONE);
            login_setting_exit_lay.setVisibility(View.GONE);
        } else {
            // User rank 1 gets the vip icon; any other rank gets the grey one.
            if (userInfo.getUserRank() == 1) {
                vip.setImageResource(R.drawable.vip);
            } else {
                vip.setImageResource(R.drawable.vip_gray);
            }
            bitmapUtils.display(user_img, userInfo.getImgPath());
            BaseUtils.doURLLog("userInfo.getImgPath()----------------", userInfo.getImgPath());
            // A nickname that is null or the text "0" falls back to the username.
            login_username.setText((userInfo.getNickname() == null || userInfo
                    .getNickname().equals("0")) ? userInfo.getUsername()
                    : userInfo.getNickname());
            login_user_lay.setVisibility(View.VISIBLE);
            unlogin_user_lay.setVisibility(View.GONE);
            login_setting_info_lay.setVisibility(View.VISIBLE);
            login_setting_exit_lay.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.backbtn, R.id.login_user_lay, R.id.login, R.id.regist,
            R.id.setting_rl_nickname, R.id.setting_rl_photo_user,
            R.id.setting_rl_pwd, R.id.setting_rl_help, R.id.setting_rl_privacy,
            R.id.setting_rl_about, R.id.setting_rl_exit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.backbtn:// 返回
                finish();
                break;
            case R.id.login_user_lay:// 用户信息
                // Login state is checked again at tap time instead of reusing the value from
                // onResume.
                userInfo = UserUtils.checkUserAuth(sp);
                if (userInfo == null) {
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                } else {
                    Intent member = new Intent(SettingActivity.this, WebViewForSSO.class);
                    member.putExtra("title", "会员信息");
                    String memberUrl = "";
                    try {
                         // The member page gets the user's id, pay channel, app key, area,
                         // operator, last login time and username as query parameters. If building
                         // them throws, the trace is printed and the page still opens.
                         memberUrl = URLUtils.MEMBERINFO_URL
                                + "?" + BaseUtils.getUrlSuffix(this) + "&userId=" + userInfo.getVcid()
                                 +"&channel_pay="+ userInfo.getChannel_pay()
                                + "&appkey="+Constants.APPKEY+"&area="+userInfo.getArea()
                                 +"&operator="+userInfo.getOperator()
                                +"&logintime="+userInfo.getPreLoginTime()+"&userName="+userInfo.getUsername();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    member.putExtra("urlPath",memberUrl);
                    startActivity(member);
                }
                break;
            case R.id.login:// 登录
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                break;
            // The braces keep url local to this case.
            case R.id.regist: { // 注册
                String url = URLUtils.REGISTE_WEBVIEW_URL
                        + "?" + BaseUtils.getUrlSuffix(this)+"&appkey="+Constants.APPKEY;
                startActivity(new Intent(SettingActivity.this, WebViewForSSO.class).putExtra("title", "注册").putExtra("urlPath", url))
                        ;

                }
                break;
            case R.id.setting_rl_nickname:// 修改昵称
                startActivity(new Intent(SettingActivity.this, SettingNickNameActivity.class));
                break;
            case R.id.setting_rl_photo_user:// 修改头像
                // Builds a two-choice dialog: the first entry picks from the gallery and the
                // second takes a photo. Each choice dismisses the dialog after launching its
                // request.
                View viewcontent = LayoutInflater.from(this).inflate(
                        R.layout.custom_dialog_edit, null);
                final TextView photo_local = (TextView) viewcontent
                        .findViewById(R.id.edit_one_tv);
                photo_local.setText(R.string.photo_local);
                final TextView photo_takephoto = (TextView) viewcontent
                        .findViewById(R.id.edit_two_tv);
                photo_takephoto.setText(R.string.photo_takephoto);

                CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                        this);
                customBuilder.setTitle("选择图片类型");
                customBuilder.setContentView(viewcontent);
                final CustomDialog dialog = customBuilder.create();
                // Touching outside closes the dialog without making a choice.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                photo_local.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPhoto();
                        dialog.dismiss();
                    }
                });
                photo_takephoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.setting_rl_pwd:// 密码修改
                startActivity(new Intent(SettingActivity.this, SettingPwdActivity.class));
                break;
            case R.id.setting_rl_help:// 帮助
                Intent help = new Intent(SettingActivity.this, WebViewForSSO.class);
                help.putExtra("title","帮助");
                help.putExtra("urlPath",URLUtils.HELPWEBVIEW_URL);
                startActivity(help);
                break;
            case R.id.setting_rl_privacy:// 隐私权政策
                Intent yinsi = new Intent(SettingActivity.this, WebViewForSSO.class);
                yinsi.putExtra("title", "隐私权政策");
                yinsi.putExtra("urlPath",URLUtils.PRIVACYWEBVIEW_URL);
                startActivity(yinsi);
                break;
            case R.id.setting_rl_about:// 关于
                startActivity(new Intent(SettingActivity.this, SettingAboutActivity.class));
                break;
            case R.id.setting_rl_exit:// 退出
                // Passes a null user with flag 2 to UserUtils, then opens the login screen; this
                // activity is not finished here.
                UserUtils.doUserInfo(sp, null, 2);
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                break;
            default:
                break;
        }
    }
    //点击拍照上传图片
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to the temppic path, and request code 1 tells
        // onActivityResult to crop that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.IMAGECACHEPATH + "/takephoto_temp.jpg")));
        startActivityForResult(intent, 1);
    }
    //相册上传图片
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Uses request code 2; the chosen image's URI comes back as the result intent's data.
        startActivityForResult(intent, 2);
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 150 by 150. The crop is saved
     * as JPEG to returnpicpath instead of being returned as data, and the result comes back with
     * request code 200.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectX是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputX是裁剪图片宽
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("output", Uri.fromFile(new File(returnpicpath)));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 200);
    }
    Bitmap photo;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from any of the three requests are ignored, which leaves the
        // avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    File temp = new File(temppic);
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case 2:
                    startPhotoZoom(data.getData());
                    break;
                case 200:
                    // The bitmap is decoded from the crop output file, so the extras are not
                    // needed.
                    if (new File(returnpicpath).isFile()) {
                        Bitmap image = BitmapFactory.decodeFile(returnpicpath);
                        photo = image;
                        if (image != null) {
                            try {
                                File dir = new File(Constants.IMAGECACHEPATH);
                                // The timestamp gives each saved copy its own name, so earlier
                                // copies are not overwritten.
                                File myCaptureFile = new File(dir, "photo"
                                        + System.currentTimeMillis() + ".jpg");
                                BufferedOutputStream bos = new BufferedOutputStream(
                                        new FileOutputStream(myCaptureFile));
                                // The crop is recompressed as JPEG at quality 80 before upload.
                                image.compress(Bitmap.CompressFormat.JPEG, 80,
                                        bos);
                                bos.flush();
                                bos.close();
                                choosePicPath = myCaptureFile.getPath();
                                // The upload runs asynchronously from this separate copy, so the
                                // camera and crop files can be removed right after.
                                uploadImage(choosePicPath);
                                delTempPic(temppic);
                                delTempPic(returnpicpath);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
            }

        }

    }

    /**
     * Deletes the file only when the path names an existing regular file; directories and missing
     * paths are left alone.
     */
    private void delTempPic(String path) {
        File temp = new File(path);
        if (temp.isFile()) {
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private void uploadImage(String choosePicPath) {
        // The current user supplies the vcid sent with the upload and is passed to the HTTP
        // helper.
        userInfo = UserUtils.checkUserAuth(sp);

        RequestParams params = new RequestParams();
        // The picture is sent as a multipart part named image and posted with the user id, app key
        // and common URL suffix in the query.
        params.addBodyParameter("image", new File(choosePicPath));
        String url = "https://sso.service.example/sso/user_uploadAvatar.action" + "?vcid="+userInfo.getVcid() +"&appkey="+Constants.APPKEY+"&"+ BaseUtils.getUrlSuffix(this);
        HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.POST, url, params, dataCallBack);

    }

    /**
     * Turns each upload outcome into a handler message: 6 carries text to show, and 0 shows the
     * fixed failure text.
     */
    HttpDataUtilsCallback<String> dataCallBack = new HttpDataUtilsCallback<String>() {
        @Override
        public void onGetTrueDataSuccess(String result) {
            BaseUtils.doURLLog("-----result------------------", result);
            try {
                BaseBean baseBean = new BaseBean();
                Gson gson = new Gson();
                baseBean = gson.fromJson(result, BaseBean.class);
                if (baseBean != null) {
                    // A vcret of "1" counts as success. A success message is shown, and the new
                    // image path is read from the para field. That path is displayed, saved to
                    // preferences and announced with the voice_updateright_img broadcast.
                    if (baseBean.getVcret().equals("1")) {
                        Message msg = new Message();
                        msg.what = 6;
                        msg.obj = "修改成功";
                        handler.sendMessage(msg);
                        String img = new JSONObject(result).getString("para");
                        bitmapUtils.display(user_img, img);
                        UserUtils.updateUserImagePath(sp, img);
                        Intent updateright_img = new Intent("voice_updateright_img");
                        sendBroadcast(updateright_img);
                    } else {
                        // Any other vcret, and any exception while parsing below, shows the fixed
                        // failure dialog.
                        handler.sendEmptyMessage(0);
                    }
                }
            } catch (Exception e) {

                handler.sendEmptyMessage(0);

            }
        }
        @Override
        public void onGetFaildDataSuccess(String result) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = result;
            handler.sendMessage(msg);
        }
        @Override
        public void onConnectFaild(String result) {
            // A connection failure shows the same failure dialog as a rejected upload.
            handler.sendEmptyMessage(0);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new builder is made per message, so each message gets its own dialog that hides
            // itself through setAutoHidden(1.5f).
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                    SettingActivity.this);
            switch (msg.what) {
                case 0:
                    customBuilder.setMessage("修改失败").setAutoHidden(1.5f);
                    CustomDialog dialog3 = customBuilder.create();
                    dialog3.setCanceledOnTouchOutside(true);
                    dialog3.show();
                    break;
                case 6:
                    // Message 6 expects a String in obj: either the success text or the server's
                    // failure text.
                    String error = (String) msg.obj;
                    customBuilder.setMessage(error).setAutoHidden(1.5f);
                    CustomDialog dialog1 = customBuilder.create();
                    dialog1.setCanceledOnTouchOutside(true);
                    dialog1.show();
                    break;

                default:
                    break;
            }
        }
    };


}
