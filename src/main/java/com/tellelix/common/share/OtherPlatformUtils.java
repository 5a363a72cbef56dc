/*
 * Runs third-party login through ShareSDK and reports the result to a Handler. callOtherLogin
 * stores the platform name, enables SSO and requests the user profile; ShareSDK then calls back
 * this listener. On completion it posts message 12 with an OtherPlaformUserInfo built from the
 * platform's stored account. On cancel it posts 13 and on error 14, with arg1 set to 1 for QQ and
 * 2 for any other platform. The callbacks read the stored name, so callOtherLogin must run before
 * any callback arrives.
 */
package com.tellelix.common.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.tellelix.common.model.OtherPlaformUserInfo;

import java.util.HashMap;

public class OtherPlatformUtils implements PlatformActionListener
{
	Activity activity;
	Handler handler;
	String platform;
	public OtherPlatformUtils(Activity activity,Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
		// Initialises ShareSDK before any getPlatform call made by this class.
		ShareSDK.initSDK(activity);
	}

	//调用其他登陆授权
	public void callOtherLogin(String platform)
	{
		this.platform = platform;
		Platform pf = ShareSDK.getPlatform(activity, platform);
		pf.SSOSetting(true);
		pf.setPlatformActionListener(this);
		pf.showUser(null);//显示信息，如果有授权则直接跳过授权
	}
	
	/**
	 * Clears the platform's stored account; no listener is registered on this path, so no message
	 * is posted.
	 */
	public void unAuth(String platform)
	{
		this.platform = platform;
		Platform pf = ShareSDK.getPlatform(activity, platform);
		pf.removeAccount();
	}
	@Override
	public void onCancel(Platform arg0, int arg1)
	{
		
		Message msg = new Message();
		if(platform.equals(QQ.NAME))
		{
			msg.arg1 = 1;
		}else{
			msg.arg1 = 2;
		}
		msg.what = 13;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2)
	{
		// User id, name and icon come from the platform's stored account data rather than from the
		// callback's HashMap.
		Platform pf = ShareSDK.getPlatform(activity, platform);
		String userid = pf.getDb().getUserId();
		String username = pf.getDb().getUserName();
		String usericon = pf.getDb().getUserIcon();
		OtherPlaformUserInfo info = new OtherPlaformUserInfo(platform,userid,username,usericon);
		Message msg = new Message();
		msg.what = 12;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2)
	{
		Message msg = new Message();
		if(platform.equals(QQ.NAME))
		{
			msg.arg1 = 1;
		}else{
			msg.arg1 = 2;
		}
		msg.what = 14;
		handler.sendMessage(msg);
	}
}
