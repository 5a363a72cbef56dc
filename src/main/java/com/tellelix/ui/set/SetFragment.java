/*
 * Builds the settings screen: it inflates the layout, injects views through xUtils, and binds a
 * slide switch to the "pushswitch" preference so that each toggle is written back at once. A
 * single click handler dispatches on the clicked view's id to one of several actions: login or
 * member info, password change, the update check, cache clearing, the help and privacy pages, a
 * feedback dialog and version info. Every branch shares the activity captured in onAttach and the
 * preferences opened in onCreateView, so clicks depend on both having run first.
 */
package com.tellelix.ui.set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.UpdatePasswordActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.view.CustomDialog;
import com.tellelix.ui.view.SlideSwitchButton;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.CheckUpdateUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

/**
 * 
 * 功能:设置界面
 * 
 */
public class SetFragment extends Fragment {

	// 应用上下文
	FragmentActivity activity;
	/**
	 * Opened in onCreateView; it holds the switch state and is passed to UserUtils.checkUserAuth
	 * to decide whether a user is logged in.
	 */
	SharedPreferences sp;
	/**
	 * xUtils bitmap loader on Constants.IMAGECACHEPATH, used here only so its caches can be
	 * cleared.
	 */
	BitmapUtils bitmapUtils;

	// "预加载开关"
	@ViewInject(R.id.yujiazai_switch)
	SlideSwitchButton yujiazai_switch;

	// 推送开关是否开启
	boolean push_switch = false;

	@Override
	public void onAttach(Activity activity) {
		// The host is kept as a FragmentActivity for intents, dialogs and preferences; the cast
		// throws ClassCastException if the fragment is attached to a plain Activity.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_layout, null);
		// yujiazai_switch is null until this injection fills the @ViewInject field, so every use
		// of it must come after this line.
		ViewUtils.inject(this, view);

		bitmapUtils = new BitmapUtils(activity, Constants.IMAGECACHEPATH);
		// 读取SharedPreference
		sp = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE);

		yujiazai_switch.setImageResource(R.drawable.switch_bottom, R.drawable.switch_frame, R.drawable.switch_mask,
				R.drawable.switch_btn, R.drawable.switch_btn);

		// 读取预加载开关的状态
		push_switch = sp.getBoolean("pushswitch", true);
		// With no stored "pushswitch" value the default true applies, so the switch starts checked
		// on first run.
		if (push_switch) {
			yujiazai_switch.setChecked(true);
		} else {
			yujiazai_switch.setChecked(false);
		}
		// 给开关设置监听事件
		yujiazai_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// The listener is attached only after the initial setChecked, so restoring the state
			// does not write it back; each later toggle stores the new value.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = sp.edit();
				if (isChecked) {
					editor.putBoolean("pushswitch", true);
				} else {
					editor.putBoolean("pushswitch", false);
				}
				// commit writes synchronously and returns only once the value is saved.
				editor.commit();
			}
		});

		return view;
	}

	@SuppressWarnings("deprecation")
	@OnClick({ 2131165656, 2131165647, 2131165648, 2131165649, 2131165646, 2131165651, 2131165652, 2131165653,
			2131165654 })
	public void click(View view) {
		// Any id without a case falls to default and does nothing.
		switch (view.getId()) {
		case R.id.huiyuanxinxi_lay:
			// 会员信息
			UserInfo userInfo = UserUtils.checkUserAuth(sp);
			// A null result from checkUserAuth means no logged-in user, so the login screen opens
			// instead of the member page.
			if (userInfo == null) {
				// 没有登录，需要登录
				startActivity(new Intent(activity, LoginActivity.class));
			} else {
				Intent member = new Intent(activity, WebViewForSSO.class);
				member.putExtra("title", "会员信息");
				String url = "";
				// If building the query throws, url keeps its initial value and WebViewForSSO is
				// still started with it.
				try {
					url = URLUtils.MEMBERINFO_URL + "?" + BaseUtils.getUrlSuffix(activity) + "&appkey="
							+ Constants.APPKEY + "&area=" + userInfo.getArea() + "&operator=" + userInfo.getOperator()
							+ "&logintime=" + userInfo.getPreLoginTime() + "&userName=" + userInfo.getUsername();
				} catch (Exception e) {
					e.printStackTrace();
				}
				member.putExtra("urlPath", url);
				activity.startActivity(member);
			}
			break;
		case R.id.xiugaimima_lay:
			// 修改密码
			startActivity(new Intent(activity, UpdatePasswordActivity.class));
			break;
		case R.id.banbengengxin_lay:
			// 版本更新
			CheckUpdateUtils.checkUpdate(activity, "SetFragment");
			break;
		case R.id.qinglihuancun_lay:
			// 清理缓存
			if (!activity.isFinishing()) {
				// 清理
				bitmapUtils.clearCache();
				// Both image loaders keep their own caches, so the xUtils caches and the Universal
				// Image Loader disk and memory caches are each cleared.
				bitmapUtils.clearDiskCache();
				bitmapUtils.clearMemoryCache();

				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();

				// The confirmation dialog is only built while the host is not finishing, as
				// checked just above.
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
				customBuilder.setMessage("清理完毕").setAutoHidden(1);
				CustomDialog clearDialog = customBuilder.create();
				clearDialog.setCanceledOnTouchOutside(true);
				clearDialog.show();
			}
			break;
		case R.id.bangzhu_lay:
			// 帮助 web方式
			Intent bangzhu = new Intent(activity, WebViewForSSO.class);
			bangzhu.putExtra("title", "帮助");
			bangzhu.putExtra("urlPath", URLUtils.HELPWEBVIEW_URL);
			startActivity(bangzhu);
			break;
		case R.id.yinsiquanzhengce_lay:
			// 隐私权政策 web方式
			Intent yinsi = new Intent(activity, WebViewForSSO.class);
			yinsi.putExtra("title", "隐私权政策");
			yinsi.putExtra("urlPath", URLUtils.PRIVACYWEBVIEW_URL);
			startActivity(yinsi);
			break;
		case R.id.fasongfankui_lay:
			// 发送反馈
			if (!activity.isFinishing()) {
				// A fresh dialog is built on each click; sdc and sdb are final so that the send
				// listener can read them.
				final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
				View dialogView = LayoutInflater.from(activity).inflate(R.layout.send_advice_dialog_layout, null);
				dialog.setContentView(dialogView);

				final EditText sdc = (EditText) dialogView.findViewById(R.id.send_advice_content);
				final TextView sdb = (TextView) dialogView.findViewById(R.id.send_advice_btn);

				sdb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String content = sdc.getText().toString();
						// Empty text shows a hint and leaves the feedback dialog open for editing;
						// text made only of spaces passes this check and is sent.
						if (content.equals("")) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
							customBuilder.setMessage(R.string.send_advice_content_ifnull).setAutoHidden(2);
							CustomDialog adviceDialog = customBuilder.create();
							adviceDialog.setCanceledOnTouchOutside(true);
							adviceDialog.show();
						} else {
							// The content is URL-encoded, so characters such as '&' or '#' in the
							// feedback stay part of it.
							String url = "submitAdvice.action?adviceWay=2&adviceContent=" + Uri.encode(content)
									+ "&" + BaseUtils.getUrlSuffix(activity);
							BaseUtils.doURLLog("发送反馈", url);
							// The success notice below is scheduled no matter how this request
							// turns out.
							JsonToDataUtils jtdu = new JsonToDataUtils(activity);
							jtdu.callUrl(url);
							// Handler() binds to the looper of the current thread, here the UI
							// thread, and shows the notice 2000 ms later; the isFinishing check
							// skips it if the host is closing by then.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (activity.isFinishing()) {
										return;
									}
									CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
									customBuilder.setMessage(R.string.send_advice_success).setAutoHidden(1);
									CustomDialog dialog = customBuilder.create();
									dialog.setCanceledOnTouchOutside(true);
									dialog.show();
								}
							}, 2 * 1000);
							// The feedback dialog closes at once, before the delayed success
							// notice appears.
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
			break;
		case R.id.banbenxinxi_lay:
			// 版本信息
			startActivity(new Intent(activity, VersionActivity.class));
			break;
		default:
			break;
		}
	}
}
