/*
 * Opens a dialog of share targets on click and sends the chosen one, along with the ShareContent
 * fixed at construction, to OtherPlatformShareUtils. onClick inflates the share layout, attaches
 * one inner listener to all six target views and shows a CustomDialog. The inner listener
 * dismisses that dialog and then switches on the clicked view's id to pick the share method.
 */
package com.tellelix.common.share;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.tellelix.R;
import com.tellelix.view.CustomDialog;

public class ShareListener implements View.OnClickListener
{
	/**
	 * Replaced on every outer click; the inner listener dismisses whichever dialog was shown last.
	 */
	CustomDialog dialog;
	OtherPlatformShareUtils opsu;
	private Activity activity;
	private ShareContent scontent;

	public ShareListener(Activity activity, Handler handler, ShareContent scontent)
	{
		this.activity = activity;
		this.scontent = scontent;
		opsu = new OtherPlatformShareUtils(handler, activity);
		ShareSDK.initSDK(activity);
	}

	@Override
	public void onClick(View arg0)
	{
		// Skips showing the dialog when the activity is already finishing.
		if(!activity.isFinishing())
		{
			View viewcontent = LayoutInflater.from(activity).inflate(R.layout.share_platform_layout, null);
			ShareItemClickListener sicl = new ShareItemClickListener();
			viewcontent.findViewById(R.id.share_qq).setOnClickListener(sicl);
			viewcontent.findViewById(R.id.share_qzone).setOnClickListener(sicl);
			viewcontent.findViewById(R.id.share_weibo).setOnClickListener(sicl);
			viewcontent.findViewById(R.id.share_weixin).setOnClickListener(sicl);
			viewcontent.findViewById(R.id.share_weixinline).setOnClickListener(sicl);
			viewcontent.findViewById(R.id.share_sms).setOnClickListener(sicl);
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
			customBuilder.setContentView(viewcontent);
			dialog = customBuilder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	private class ShareItemClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View arg0)
		{
			// Dismissing first closes the picker before the platform's share screen or the SMS app
			// comes up.
			dialog.dismiss();
			switch (arg0.getId())
			{
				case R.id.share_qq :
					opsu.shareToQQFriend(scontent);
					break;
				case R.id.share_qzone :
					opsu.shareToQQZone(scontent);
					break;
				case R.id.share_weibo :
					opsu.shareToSinaWeibo(scontent);
					break;
				case R.id.share_weixin :
					opsu.shareToWeixinChat(scontent);
					break;
				case R.id.share_weixinline :
					opsu.shareToWeixinQuan(scontent);
					break;
				case R.id.share_sms :
					opsu.shareToSms(scontent);
					break;
				// A view id not listed above closes the dialog and shares nothing.
				default :
					break;
			}
		}

	}
}
