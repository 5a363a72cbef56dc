/*
 * Builds share payloads from a ShareContent for Sina Weibo, QZone, WeChat chat, QQ and WeChat
 * Moments, hands them to ShareSDK, and gets the outcome back through this class's own
 * PlatformActionListener callbacks. Each platform method stores the content in a field, builds a
 * link with getResShareUrl, attaches the app logo and calls share on the platform object. The SMS
 * path instead opens the messaging app through an intent and registers no callback. The callbacks
 * post message codes 9 on cancel, 7 on completion and 8 on error to the caller's Handler, and a
 * completed share is also recorded through OpearUtils.
 */
package com.tellelix.common.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.loveAndZan.LoveZanShare;
import com.tellelix.common.loveAndZan.OpearUtils;
import com.tellelix.common.model.UserInfo;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.util.HashMap;

public class OtherPlatformShareUtils implements PlatformActionListener
{
	/**
	 * Common prefix of every link built in getResShareUrl; each resource type appends its own page
	 * path and query string to it.
	 */
	private String shareUrl = "http://v4.share.app.example/";
	private String localUrl = URLUtils.SHARE_LOCALURL;
	private String localUrl_NEWS = URLUtils.SHARE_LOCALURL_NEWS;
	private String applogoUrl = URLUtils.SHARE_APPLOGOURL;
	private Handler handler;
	/**
	 * Written by each platform share method and read later in onComplete, so a callback sees the
	 * content of the most recent platform share call; shareToSms does not write it.
	 */
	private ShareContent content;
	private Activity activity;
	SharedPreferences spfs;
	public OtherPlatformShareUtils(Handler handler,Activity activity)
	{
		this.handler = handler;
		this.activity = activity;
		// Preferences that onComplete passes to UserUtils.checkUserAuth to find the logged-in
		// user.
		spfs = SPUtils.getInstance(activity,"meapp_sp_info",0);
	}

	public void shareToSinaWeibo(ShareContent content)
	{
		this.content = content;
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Weibo gets a single text body, so the title, the resource link and the mentions are
		// joined into one string with two spaces between each part.
		sp.text=content.getTitle()+"  "+getResShareUrl(content.getResid(), content.getResType())+"  @example_user_a @example_user_b";
		sp.imageUrl = applogoUrl;
		Platform pf = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
		pf.setPlatformActionListener(this);
		pf.share(sp);
	}

	public void shareToQQZone(ShareContent content)
	{
		this.content = content;
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(content.getTitle());
		String url = getResShareUrl(content.getResid(),content.getResType());
		sp.setTitleUrl(url);
		// QZone text falls back to the app_name string resource when the content text is null or
		// empty; the other platforms pass the text through unchanged.
		if(content.getText()==null || content.getText().equals(""))
		{
			sp.setText(activity.getResources().getString(R.string.app_name));
		}else{
			sp.setText(content.getText());
		}
		sp.setImageUrl(applogoUrl);
		sp.setSite("Example Site");
		sp.setSiteUrl("http://app.example");
		Platform qzone = ShareSDK.getPlatform(activity, QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);

	}
	public void shareToWeixinChat(ShareContent content)
	{
		this.content = content;
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = content.getTitle();
		sp.text = content.getText();
		sp.imageUrl = applogoUrl;
		// Uses the same shareType value as the WeChat Moments path, with the resource link in url.
		sp.shareType = 4;
		sp.url = getResShareUrl(content.getResid(),content.getResType());
		System.out.println("分享地址："+sp.url);
		Platform plat = ShareSDK.getPlatform(activity, Wechat.NAME);
		plat.setPlatformActionListener(this);
		plat.share(sp);

	}

	public void shareToQQFriend(ShareContent content)
	{
		this.content = content;
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(content.getTitle());
		String url = getResShareUrl(content.getResid(),content.getResType());
		sp.setTitleUrl(url);
		sp.setText(content.getText());
		sp.setImageUrl(applogoUrl);
		Platform qq = ShareSDK.getPlatform(activity, QQ.NAME);
		qq.setPlatformActionListener(this);
		qq.share(sp);
	}


	public void shareToWeixinQuan(ShareContent content)
	{

		this.content = content;
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = content.getTitle();
		sp.text = content.getText();
		sp.imageUrl = applogoUrl;
		sp.shareType = 4;
		sp.url = getResShareUrl(content.getResid(),content.getResType());
		Platform plat = ShareSDK.getPlatform(activity, WechatMoments.NAME);
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}
	public void shareToWeixinShou(ShareContent content)
	{

	}
	/**
	 * Pre-fills an SMS draft with title, text and link joined by single spaces; nothing is
	 * reported to the Handler for this path.
	 */
	public void shareToSms(ShareContent content)
	{
		String url = getResShareUrl(content.getResid(),content.getResType());
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body",  content.getTitle()+" "+content.getText()+" "+url);    
		// The MIME type directs the view intent to the messaging app, which reads the draft from
		// the sms_body extra.
		it.setType("vnd.android-dir/mms-sms");   
		activity.startActivity(it); 
	}
	@Override
	public void onCancel(Platform arg0, int arg1)
	{
		handler.sendEmptyMessage(9);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2)
	{
		handler.sendEmptyMessage(7);
		//记录分享操作，未登录时用设备标识
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		LoveZanShare lzs = new LoveZanShare();
		if(userInfo==null)
		{
			lzs.setUserid(Constants.PHONEDID);
		}else{
			lzs.setUserid(userInfo.getVcid());
		}
		lzs.setRestype(content.getResType());
		// The resource id is held as a String and must be a decimal integer, for example "1024"
		// becomes 1024; any other value makes parseInt throw NumberFormatException inside this
		// callback.
		lzs.setResid(Integer.parseInt(content.getResid()));
		lzs.setResName(content.getTitle());
		lzs.setResUrl("");
		lzs.setDoType(3);
		// The Handler passed here overrides no methods, so any message doNetData sends back to it
		// is not acted on.
		OpearUtils.doNetData(activity, lzs, 1, new Handler()
		{
		});
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2)
	{
		// Prints the throwable's message before posting code 8 to the caller.
		System.out.println(arg2.getMessage());
		handler.sendEmptyMessage(8);
	}


	/**
	 * Maps a resource type to its share page by switching on resType. For example, type 4 with
	 * resid "88" gives shareUrl + "play_movie.htm?homeSrc=" + localUrl + "&movieId=88". Only type
	 * 21 uses the news local URL. An unlisted type returns an empty string, and resid is appended
	 * as given, without encoding.
	 */
	private String getResShareUrl(String resid,int resType)
	{
		String url = "";
		switch (resType)
		{
			case 2 :
				url = shareUrl+"play_musicres.htm?homeSrc="+localUrl+"&data="+resid;//音乐
				break;
			case 7 :
				url = shareUrl+"pages/book/index.jsp?homeSrc="+localUrl+"&size=1&bookid="+resid;//图书
				break;
			case 4:
				url = shareUrl+"play_movie.htm?homeSrc="+localUrl+"&movieId="+resid;//电影
				break;
			case 5:
				url = shareUrl+"play_tv.htm?homeSrc="+localUrl+"&tvId="+resid;//电视剧
				break;
			case 8:
				url = shareUrl+"play_anime.htm?homeSrc="+localUrl+"&animeid="+resid+"&size=1";//动漫
				break;
			case 6:
				url = shareUrl+"play_video.htm?homeSrc="+localUrl+"&videoId="+resid;//视频
				break;
			case 19:
				url = shareUrl+"play_vmovie.htm?homeSrc="+localUrl+"&vmovieId="+resid;//微电影
				break;
			case 20:
				url = shareUrl+"play_radio.htm?homeSrc="+localUrl+"&radioId="+resid;//广播
				break;
			case 21:
				url = shareUrl+"play_news.htm?homeSrc="+localUrl_NEWS+"&newsId="+resid;//新闻
				break;
			case 23:
				url = shareUrl+"play_lesson.htm?homeSrc="+localUrl+"&lessonId="+resid;//微课
				break;
			default :
				break;
		}
		return url;
		
	}
}
