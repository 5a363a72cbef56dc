/*
 * Checks for a newer release and offers it. checkUpdate sends the installed version name to the
 * update endpoint named after the app, parses the reply, and opens a dialog when the server's
 * nversion is greater than the installed versionCode. Confirming downloads the APK into a cache
 * directory and launches the system installer. release sets a flag that the response and install
 * steps check, so they stop after the owner is gone. Only manual checks report "already up to
 * date" or a failed check.
 */
package com.tellelix.mvp.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tellelix.R;
import com.tellelix.mvp.model.UpdateInfo;
import com.tellelix.mvp.presenter.Api;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查更新：服务器上的版本比本机新时提示更新，确认后下载安装包并打开安装。手动检查时没有新版本也告诉用户。
 */
public class UpdateChecker {
    private final Activity activity;
    private final boolean manual;
    /**
     * Kept only so that release can dismiss it; it stays null until an update is offered.
     */
    private Dialog dialog;
    /**
     * Only release assigns it, always to true, so a released checker stays inert.
     */
    private boolean released;

    public UpdateChecker(Activity activity) {
        this(activity, false);
    }

    public UpdateChecker(Activity activity, boolean manual) {
        this.activity = activity;
        this.manual = manual;
    }

    public UpdateChecker getUpdater() {
        return this;
    }

    public void checkUpdate() {
        final PackageInfo installed;
        try {
            // The installed versionName is sent to the server, and versionCode is used for the
            // comparison.
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, the check stops silently, even when it is
            // manual.
            return;
        }
        OkHttpUtils.get().tag(this).url(Api.UPDATE + activity.getString(R.string.app_name) + ".htm")
                .addParams("version", installed.versionName).addParams("platform", "android").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // "null": the server has no release of this app.
                UpdateInfo update;
                try {
                    // A body that is "null" after trimming means there is no release; anything
                    // else must be UpdateInfo JSON. Gson also returns null for an empty body,
                    // which is handled the same way.
                    update = "null".equals(response.trim()) ? null : new Gson().fromJson(response, UpdateInfo.class);
                } catch (JsonParseException e) {
                    // Malformed JSON takes the same path as a network error, so only a manual
                    // check reports it.
                    onError(null, e, id);
                    return;
                }
                // Checked after parsing, so a reply that arrives after release shows neither a
                // dialog nor a toast.
                if (released) {
                    return;
                }
                // Example: server 12 against installed 11 offers the update; 11 against 11, or a
                // null update, falls through to the manual branch.
                if (update != null && update.getNversion() > installed.versionCode) {
                    offer(update);
                } else if (manual) {
                    Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Automatic checks fail quietly. Manual ones show a toast ending with the API's
                // network error text.
                if (manual && !released) {
                    Toast.makeText(activity, "检查更新失败，" + Api.NET_ERROR, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void offer(final UpdateInfo update) {
        // The dialog shows the release description. The negative button has no listener, so it
        // only closes the dialog.
        dialog = new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(update.getVcdescription())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        download(update.getVcapkdownpath());
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(String url) {
        Toast.makeText(activity, "正在下载新版本…", Toast.LENGTH_SHORT).show();
        // getExternalCacheDir returns null when external storage is unavailable; in that case the
        // internal cache is used.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The file name is fixed, so each download overwrites the previous update.apk.
        final File apk = new File(dir, "update.apk");
        // The download uses the shared OkHttpClient directly, so its callbacks run on OkHttp's
        // worker thread. Toasts and startActivity are therefore posted to this main-looper
        // handler.
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "下载出错,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-success status becomes an IOException, so it takes the same
                        // failure path as a network error.
                        throw new IOException("HTTP " + response.code());
                    }
                    OutputStream out = new FileOutputStream(apk);
                    // The whole APK body is read into memory, then written to the file in one go.
                    out.write(response.body().bytes());
                    out.close();
                } catch (IOException e) {
                    // This reuses onFailure so the error toast is posted on the main thread.
                    onFailure(call, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The installer opens only if the checker was not released during the
                        // download. The failure toast has no such check.
                        if (!released) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"));
                        }
                    }
                });
            }
        });
    }

    public void release() {
        // dialog is null when no update was ever offered; then only the flag is set.
        released = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
