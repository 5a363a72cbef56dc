/*
 * Asks the server whether a newer build exists and guides the user through downloading and
 * installing it. checkUpdate compares the installed versionCode with the version in the server's
 * JSON reply. A newer version opens a notice dialog, from which the user can start a download;
 * progress shows in a second dialog, and a finished download is checked before it goes to the
 * system installer. The parsed reply is kept in the static field ai, which both dialogs read, so
 * they depend on checkUpdate having filled it. When no update is offered, the "already newest"
 * message appears only if the caller passed "SettingAboutActivity".
 */
package com.tellelix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Param;
import com.tellelix.view.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/*
 * 检查更新
 */
public class CheckUpdateUtils {
	/**
	 * Last parsed update reply. It is set in the request callback and read by alertUpdateVersion,
	 * showUpdateDialog and the button handlers.
	 */
	public static AppUpdateinfo ai;
	
	/**
	 * comeFromPage only decides whether "no update" outcomes show a message. Every path, whether a
	 * reply, a parse error, a network failure or a local error, ends in one of three results: the
	 * update dialog, the "newest version" message or nothing.
	 */
	public static void checkUpdate(final Activity activity,final String comeFromPage) {
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(),0);
			final int nowVersion = packInfo.versionCode;
		
			Param param = new Param();
			param.setId(activity.getResources().getString(R.string.app_name));
			// The URL is built from the update endpoint, with the app name string as its id, plus
			// the shared query suffix.
			String url = URLUtils.getUrlPathByUrlNum(URLUtils.CHECK_UPDATE_NUM, param) + "?"
					+ BaseUtils.getUrlSuffix(activity);
			
			BaseUtils.doURLLog("检查更新", url);
			
			HttpUtils http = ConnHTTPUtils.getInstance();
			http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							// A literal "null" body shows nothing, even for the settings page. A
							// parse failure, or a reply without the fields used below, falls into
							// the catch and is treated as "no update".
							if (!result.equals("null")) {
								Gson gson = new Gson();
								ai = gson.fromJson(result, AppUpdateinfo.class);
								// An update is offered only when the server version is strictly
								// greater. For example, installed 12 with server 12 shows no
								// dialog, while server 13 opens it.
								if (ai.getNversion() > nowVersion) {
									alertUpdateVersion(activity);
								} else {
									if(comeFromPage.equals("SettingAboutActivity")){
										alertNewestVersion(activity);
									}
								}
							}
						} catch (Exception e) {
							if(comeFromPage.equals("SettingAboutActivity")){
								alertNewestVersion(activity);
							}
						}
					}

					@Override
					public void onFailure(
							HttpException error, String msg) {
						// A network failure is treated the same as "no update".
						if(comeFromPage.equals("SettingAboutActivity")){
							alertNewestVersion(activity);
						}
					}
				});
		} catch (Exception e) {
			// Covers local failures before the request is sent, such as the package lookup
			// throwing.
			if(comeFromPage.equals("SettingAboutActivity")){
				alertNewestVersion(activity);
			}
			e.printStackTrace();
		}
	}

	/*
	 * 弹出提示框
	 */
	private static void alertNewestVersion(Activity activity) {
		// The request completes asynchronously, so the message is skipped when the activity is
		// already finishing.
		if (!activity.isFinishing()) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
            customBuilder.setMessage("当前已是最新版本").setAutoHidden(1.0F);
            CustomDialog dialog1 = customBuilder .create();
            dialog1.setCanceledOnTouchOutside(true);
            dialog1.show();
		}
	}
	
	private static void alertUpdateVersion(final Activity activity){
		View viewcontent = LayoutInflater.from(activity).inflate(R.layout.update_info_dialog_layout, null);  
	    final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);  
	    dialog.setContentView(viewcontent);
	    
	    TextView content = (TextView) viewcontent.findViewById(R.id.content);
	    Button positiveButton = (Button) viewcontent.findViewById(R.id.positiveButton);
	    Button negativeButton = (Button) viewcontent.findViewById(R.id.negativeButton);
	    
	    content.setText(ai.getVcdescription());
	    
	    // The positive button turns the update down. If forceflag is "1", it also exits the whole
	    // app through SysApplication, so a forced update cannot be skipped; any other flag only
	    // closes the dialog. forceflag must not be null.
	    positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否是强制更新
				if(ai.getForceflag().equals("1")){//强制更新
					dialog.dismiss();
					SysApplication.getInstance().exit();
				}else{//非强制更新
					dialog.dismiss();
				}
			}
	    });
		
		// The negative button accepts the update and opens the download dialog.
		negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showUpdateDialog(activity);
					}
		});
		
	    dialog.show();
	}
	
	/*
	 * 更新
	 */
	private static void showUpdateDialog(final Activity activity) {
		View viewcontent = LayoutInflater.from(activity).inflate(R.layout.update_dialog_layout, null);  
	    final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);  
	    dialog.setContentView(viewcontent);
	    // Outside taps are ignored here and the back key is swallowed below, so the dialog stays
	    // until the download succeeds or fails.
	    dialog.setCanceledOnTouchOutside(false);
	    
	    //屏蔽掉返回键
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
		seekBar.setEnabled(false);

		HttpUtils http = ConnHTTPUtils.getInstance();
		
		// The file name joins the app name, the server version and the current time, giving for
		// example name_13_<millis>.apk, so each run writes a new file rather than an earlier one.
		http.download(ai.getVcapkdownpath(), Constants.UPDATEAPKDOWNLOADPATH
				+ ai.getVcappname() 
				+ "_" + ai.getNversion() 
				+ "_" + System.currentTimeMillis() + ".apk",
				new RequestCallBack<File>() {

					@Override
					public void onFailure(HttpException error,
							String msg) {
						dialog.dismiss();
						if (!activity.isFinishing()) {
				            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
				            customBuilder.setMessage("下载出错,请稍后重试！").setAutoHidden(1.0F);
				            CustomDialog dialog1 = customBuilder .create();
				            dialog1.setCanceledOnTouchOutside(true);
				            dialog1.show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The progress dialog is closed first on both outcomes.
						dialog.dismiss();
						File file = responseInfo.result;
						// A missing file, or an archive that is not this app's package, is deleted
						// and reported as a download error instead of being installed.
						if (!isOwnPackageArchive(activity, file)) {
							if (file != null) {
								file.delete();
							}
							if (!activity.isFinishing()) {
					            CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
					            customBuilder.setMessage("下载出错,请稍后重试！").setAutoHidden(1.0F);
					            CustomDialog dialog1 = customBuilder .create();
					            dialog1.setCanceledOnTouchOutside(true);
					            dialog1.show();
							}
							return;
						}
						// Hands the apk to the system package installer through its file URI.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						activity.startActivity(intent);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Casting to int limits the progress range to files under about 2 GB;
						// a total of 0 shows 0%.
						seekBar.setMax((int) total);
						seekBar.setProgress((int) current);
						
						float temp = total != 0 ? (float)current/total : 0;
						DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); 
						// For example, current 1234 of total 5000 gives 0.2468, which formats as
						// ".25", parses to 0.25 and shows "25%". The US symbols keep '.' as the
						// decimal separator, so parseFloat accepts the text in every locale.
						String percent = ""+(int)(Float.parseFloat(decimalFormat.format(temp))*100);
						progress_text.setText( percent+ "%");
					}
				});
	}
	
	/*
	 * 下载的安装包必须是本应用自身的包（同包名的升级由系统校验签名）
	 */
	private static boolean isOwnPackageArchive(Activity activity, File file) {
		// Returns true only for an existing file whose parsed package name equals this app's. An
		// archive that cannot be parsed yields null info and therefore false.
		if (file == null || !file.isFile()) {
			return false;
		}
		try {
			PackageInfo archiveInfo = activity.getPackageManager()
					.getPackageArchiveInfo(file.getAbsolutePath(), 0);
			return archiveInfo != null
					&& activity.getPackageName().equals(archiveInfo.packageName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Gson target for the update reply, so its field names must match the JSON keys.
	 */
	class AppUpdateinfo implements Serializable{
		 private int nid;//id
		 private int nversion;//版本号
		 private String vcdescription;//备注
		 private String vcappname;//appname
		 private String vcapkdownpath;//apk路径
		 private String forceflag;//是否强制更新 0.非1.强制 
		 
		 public AppUpdateinfo(){
			 
		 }
		
		public AppUpdateinfo(int nid, int nversion, String vcdescription,String vcappname, String vcapkdownpath, String forceflag) {
			super();
			this.nid = nid;
			this.nversion = nversion;
			this.vcdescription = vcdescription;
			this.vcappname = vcappname;
			this.vcapkdownpath = vcapkdownpath;
			this.forceflag = forceflag;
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
		public String getForceflag() {
			return forceflag;
		}
		public void setForceflag(String forceflag) {
			this.forceflag = forceflag;
		}

	}
}
