/*
 * Checks a server for a newer build of the app and, when one exists, walks the user through two
 * dialogs: the release notes, then a download with progress. checkUpdate compares the installed
 * versionCode with the server's version number and stores the parsed response in the static ai
 * field. alertUpdateVersion and showUpdateDialog both read ai, so they rely on checkUpdate having
 * filled it. The downloaded APK goes to the system installer only after isSignedAsInstalledApp
 * confirms that its package name and signing certificates match the running app. When the caller
 * passes "SetFragment", request, parse and lookup failures and the up-to-date case show a short
 * notice; other callers get no feedback.
 */
package com.tellelix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Param;
import com.tellelix.view.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * 检查是否有更新版本
 * 
 */
public class CheckUpdateUtils {

    /**
     * Last update record parsed from the server. Each successful check overwrites it, and the
     * dialogs read it when they are built, so they show whatever the latest response held.
     */
    public static AppUpdateinfo ai;

    /**
     * comeFromPage matters only when it equals "SetFragment". In that case every failure path also
     * shows the up-to-date notice, so a manual check from settings always gets an answer.
     */
    public static void checkUpdate(final Activity activity, final String comeFromPage) {
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager packageManager = activity.getPackageManager();
            // Flag 0 asks for no extra package data, because only versionCode is needed. A lookup
            // failure here is handled by the outer catch.
            PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            final int nowVersion = packInfo.versionCode;
            
            
            Param param = new Param();
            // The app_name string resource is passed as the param id that URLUtils uses to build
            // the check-update path. The common BaseUtils query suffix is then added after '?'.
            param.setId(activity.getResources().getString(R.string.app_name));
            String url = URLUtils.getUrlPathByUrlNum(URLUtils.CHECK_UPDATE_NUM, param) + "?"
                    + BaseUtils.getUrlSuffix(activity);

            BaseUtils.doURLLog("检查更新", url);
            
            // The request is asynchronous, so checkUpdate returns before any dialog appears;
            // everything after this point happens in the callbacks.
            HttpUtils httpUtils = ConnHTTPUtils.getInstance();
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = responseInfo.result;
                        // A literal "null" body means there is no update record, and nothing is
                        // shown, even for SetFragment. A null result throws on this line and is
                        // handled by the catch below.
                        if (!result.equals("null")) {
                            Gson gson = new Gson();
                            // Example: an nversion of 12 against a versionCode of 11 opens the
                            // release-notes dialog. An nversion of 11 or lower shows the
                            // up-to-date notice, but only for SetFragment.
                            ai = gson.fromJson(result, AppUpdateinfo.class);
                            // 判断是否有新版本
                            if (ai.getNversion() > nowVersion) {
                                // 有更新版本,依次显示版本信息和更新对话框
                                alertUpdateVersion(activity);
                            } else if (comeFromPage.equals("SetFragment")){
                                alertNewestVersion(activity);//当前已是最新版本
                            }
                        }
                    } catch (Exception e1) {
                        // Malformed JSON, a null body, or an empty body that leaves ai null all
                        // end up here. SetFragment reports them as up to date.
                        if (comeFromPage.equals("SetFragment")){
                            alertNewestVersion(activity);//当前已是最新版本
                        }
                    }
                }


                @Override
                public void onFailure(HttpException error, String msg) {
                    // Network and HTTP errors are reported the same way, as up to date.
                    if (comeFromPage.equals("SetFragment")){
                        alertNewestVersion(activity);//当前已是最新版本
                    }
                }
            });

        } catch (Exception e) {
            // Reached when the package lookup or the URL building throws before any request is
            // sent.
            if (comeFromPage.equals("SetFragment")){
                alertNewestVersion(activity);//当前已是最新版本
            }
            e.printStackTrace();
        }
    }

    /**
     * 弹出当前已是最新版本
     */
    private static void alertNewestVersion(Activity activity) {
        // Skipped while the activity is finishing, because the response can arrive after the user
        // has left the screen.
        if (!activity.isFinishing()) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
            customBuilder.setMessage("当前已是最新版本").setAutoHidden(1);
            CustomDialog dialog = customBuilder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * 弹出版本更新信息
     */
    private static void alertUpdateVersion(final Activity activity) {
        // Release-notes dialog. Its text comes from the shared ai, and its two buttons choose
        // between closing and downloading.
        View viewcontent = LayoutInflater.from(activity).inflate(R.layout.update_info_dialog_layout,
                null);
        final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.setContentView(viewcontent);
        TextView content = (TextView) viewcontent.findViewById(R.id.content);
        Button positiveButton = (Button) viewcontent.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) viewcontent.findViewById(R.id.negativeButton);

        content.setText(ai.getVcdescription());

        // positiveButton only closes this dialog and starts nothing.
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // negativeButton is the one that proceeds: it closes this dialog and opens the download
        // dialog, which reads ai again.
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                showUpdateDialog(activity);
            }
        });

        dialog.show();
    }

    /**
     * 弹出操作更新对话框
     */
    private static void showUpdateDialog(final Activity activity) {
        View viewcontent = LayoutInflater.from(activity).inflate(R.layout.update_dialog_layout,
                null);
        final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.setContentView(viewcontent);
        // Neither an outside touch nor Back (see the key listener) can close this dialog, so only
        // the download callbacks dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        //实现监听  
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
  
                @Override  
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
                    // Returning true consumes Back so the dialog stays open; any other key goes to
                    // default handling.
                    switch (keyCode) {  
                    case KeyEvent.KEYCODE_BACK:  
                        return true;  
                    default:  
                        return false;  
                    }  
  
                }  
        });  
        dialog.show();

        final TextView progress_text = (TextView) viewcontent.findViewById(R.id.progress_text);
        final SeekBar seekBar = (SeekBar) viewcontent.findViewById(R.id.seekBar);
        // Disabled so the user cannot drag the bar; it only displays download progress.
        seekBar.setEnabled(false);

        HttpUtils httpUtils = ConnHTTPUtils.getInstance();
        
        // The file name joins the app name, the version and the current time. For example, name
        // "app" and version 12 give "app_12_<millis>.apk" under UPDATEAPKDOWNLOADPATH, so repeated
        // attempts get distinct names.
        httpUtils.download(ai.getVcapkdownpath(),//app文件名称和版本号  
                Constants.UPDATEAPKDOWNLOADPATH + ai.getVcappname() + "_" + ai.getNversion() + "_" + System.currentTimeMillis()+".apk",
                new RequestCallBack<File>() {
                    
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Dismisses the progress dialog. The local CustomDialog, also named dialog
                        // and declared below, shadows it from that point on.
                        dialog.dismiss();
                        //弹出下载错误信息
                        if (!activity.isFinishing()) {
                            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
                            customBuilder.setMessage("下载出错,请稍后重试！").setAutoHidden(1);
                            CustomDialog dialog = customBuilder.create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    }
    
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        dialog.dismiss();
                        // 下载完成后自动启动安装
                        File file = responseInfo.result;
                        // The file is installed only if its package name and signatures match the
                        // running app. Otherwise it is deleted and the same download error as
                        // onFailure is shown.
                        if (!isSignedAsInstalledApp(activity, file)) {
                            if (file != null) {
                                file.delete();
                            }
                            if (!activity.isFinishing()) {
                                CustomDialog.Builder errorBuilder = new CustomDialog.Builder(activity);
                                errorBuilder.setMessage("下载出错,请稍后重试！").setAutoHidden(1);
                                CustomDialog errorDialog = errorBuilder.create();
                                errorDialog.setCanceledOnTouchOutside(true);
                                errorDialog.show();
                            }
                            return;
                        }
                        // Hands the APK to the system package installer through a file URI.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        activity.startActivity(i);
                    }
    
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Values are cast to int, so a file over Integer.MAX_VALUE bytes overflows
                        // the bar. A total of 0 shows 0%.
                        seekBar.setMax((int) total);
                        seekBar.setProgress((int) current);
                        // Fraction done, for example 512 of 2048 bytes gives 0.25.
                        float temp = total != 0 ? ((float) current / total) : 0;
    
                        // 使用#.00格式化，不够2位，补0。超过2位，根据实际位数输出即可
                        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                        // The value is rounded to two decimals, then scaled and truncated. For
                        // example 0.25 becomes ".25", then 0.25, then 25, shown as "25%"; a
                        // finished download, 1.0, gives "1.00" and 100%.
                        String percent = (int) (Float.parseFloat(decimalFormat.format(temp)) * 100) + "";
                        progress_text.setText(percent + "%");
                    }
                });
    }

    /**
     * 下载的安装包须与当前应用包名一致且签名相同
     */
    private static boolean isSignedAsInstalledApp(Activity activity, File file) {
        // Any failure counts as a mismatch and returns false, including a missing file, a non-file
        // path or an exception during lookup.
        try {
            if (file == null || !file.isFile()) {
                return false;
            }
            PackageManager pm = activity.getPackageManager();
            // Reads the package name and signing certificates from the APK file without installing
            // it. The result is null when the file cannot be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so certificate order and repeated entries do not matter, but every
            // certificate must appear on both sides.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gson target for the update response, so the field names must match the JSON keys. nversion
     * is compared with versionCode, vcdescription fills the release notes, vcappname and nversion
     * name the saved file, and vcapkdownpath is the download URL.
     */
    class AppUpdateinfo implements Serializable {

        private int nid;
        private int nversion;
        private String vcdescription;
        private String vcappname;
        private String vcapkdownpath;

        public AppUpdateinfo() {
            super();
        }

        public AppUpdateinfo(int nid, int nversion, String vcdescription, String vcappname,
                String vcapkdownpath) {
            super();
            this.nid = nid;
            this.nversion = nversion;
            this.vcdescription = vcdescription;
            this.vcappname = vcappname;
            this.vcapkdownpath = vcapkdownpath;
        }

        public int getNid() {
            return nid;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }

        public int getNversion() {
            return nversion;
        }

        public void setNversion(int nversion) {
            this.nversion = nversion;
        }

        public String getVcdescription() {
            return vcdescription;
        }

        public void setVcdescription(String vcdescription) {
            this.vcdescription = vcdescription;
        }

        public String getVcappname() {
            return vcappname;
        }

        public void setVcappname(String vcappname) {
            this.vcappname = vcappname;
        }

        public String getVcapkdownpath() {
            return vcapkdownpath;
        }

        public void setVcapkdownpath(String vcapkdownpath) {
            this.vcapkdownpath = vcapkdownpath;
        }
    }

}
