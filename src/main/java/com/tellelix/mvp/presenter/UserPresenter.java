/*
 * Turns a camera shot or a chosen image into a cached avatar.jpg and uploads it as a multipart
 * form together with the user id and app key. takePhoto and selectPicture start activities for a
 * result. The host must pass the result on to handleActivityResult, which writes the file and then
 * calls upload. The upload uses the raw OkHttp client, and every view call from its callbacks is
 * posted to the main looper. A successful answer updates the image path in UserManager and posts
 * ModifyUserEvent.
 */
package com.tellelix.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.tellelix.app.UserManager;
import com.tellelix.mvp.contract.user.UserContractPresenter;
import com.tellelix.mvp.contract.user.UserContractView;
import com.tellelix.mvp.model.UploadMsg;
import com.tellelix.mvp.model.event.IUserEvent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用户中心：拍照或从相册选的图片上传为头像。
 */
public class UserPresenter implements UserContractPresenter {
    /**
     * Request codes that tell the two results apart; results with any other code are ignored.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_PICTURE = 2;
    private final Activity activity;
    private final UserContractView view;
    /**
     * A single fixed file in the cache directory, overwritten by each new image.
     */
    private final File photo;

    public UserPresenter(Context context, Object owner, UserContractView view) {
        // The context must be an Activity, or this cast throws.
        this.activity = (Activity) context;
        this.view = view;
        photo = new File(activity.getCacheDir(), "avatar.jpg");
        view.setPresenter(this);
    }

    @Override
    public void takePhoto() {
        // Without an output file the camera hands back a small picture, enough for an avatar.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    @Override
    public void selectPicture() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_PICTURE);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or an unrelated request returns without touching the file.
        if (resultCode != Activity.RESULT_OK || (requestCode != TAKE_PHOTO && requestCode != SELECT_PICTURE)) {
            return;
        }
        try {
            OutputStream out = new FileOutputStream(photo);
            // For a camera result, the Bitmap under the "data" extra is compressed to JPEG at
            // quality 90.
            if (requestCode == TAKE_PHOTO) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // A picked image is copied byte for byte in 8192-byte chunks.
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            out.close();
        } catch (IOException | RuntimeException e) {
            view.showError("读取图片失败");
            return;
        }
        upload();
    }

    private void upload() {
        view.showProgress();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("vcid", UserManager.getInstance().getUserId())
                .addFormDataPart("appkey", Api.APP_KEY)
                .addFormDataPart("image", photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo))
                .build();
        // OkHttp runs enqueue callbacks on a background thread, so this handler carries each view
        // call back to the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(Api.SSO + "user_uploadAvatar.action")
                .post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showError(Api.NET_ERROR);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing stays on the background thread. A body Gson cannot parse becomes null
                // and is shown as NET_ERROR, just like a network failure.
                UploadMsg parsed = null;
                try {
                    parsed = new Gson().fromJson(response.body().string(), UploadMsg.class);
                } catch (RuntimeException e) {
                    parsed = null;
                }
                final UploadMsg msg = parsed;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            view.showError(Api.NET_ERROR);
                            return;
                        }
                        // This needs both the success code and a user who is still logged in. If
                        // the user logged out during the upload, the server's message is shown
                        // instead.
                        if (UploadMsg.SUC_CODE.equals(msg.getVcret()) && UserManager.getInstance().isLogin()) {
                            UserManager.getInstance().getUserInfo().setImgPath(msg.getPara());
                            EventBus.getDefault().post(new IUserEvent.ModifyUserEvent());
                            view.showAvatar(msg.getPara());
                        } else {
                            view.showError(msg.getVcmsg());
                        }
                    }
                });
            }
        });
    }
}
