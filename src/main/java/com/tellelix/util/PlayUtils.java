/*
 * Starts audio playback in a shared dialog held on the application object, after first pausing the
 * separate mp3 dialog. The two playlist methods build one comma-joined URL from a list, while the
 * single-item methods use the URL as given. Each play method loads the URL into the dialog's web
 * view, stores the status and URL on the dialog, and shows it. add_recentplay instead builds a
 * request from its arguments and calls it through JsonToDataUtils.
 */
package com.tellelix.util;

import android.content.Context;

import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.FuncJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;

import java.util.List;

public class PlayUtils {

	/**
	 * 音乐列表播放
	 * @param start_postion  开始位置
	 * @param click_position  点击位置
	 * @param datas
	 * @param play_statu  
	 */
	public static void music_playlist_play(int start_postion,int click_position,List<Json> datas,int play_statu){
		// The pause runs before the http check below, so a non-http start URL still pauses the mp3
		// dialog but starts nothing.
		MeAppApplication.mp3_dialog.pasuePlay();
		String url = datas.get(start_postion).getVcresurl();
		if(url.startsWith("http://")){
			for (int x=click_position;x<datas.size();x++) {
				String path = datas.get(x).getVcresurl();
				// With no "=" in the path, lastIndexOf gives -1, so substring(0) appends the whole
				// path.
				int eqPostion = path.lastIndexOf("=");
				url += "," + path.substring(eqPostion + 1);
			}
			for (int j=0;j<click_position;j++) {
				String path = datas.get(j).getVcresurl();
				int eqPostion = path.lastIndexOf("=");
				url += "," + path.substring(eqPostion + 1);
			}
			
			// When the stored status is 0, the web view is initialised before the first load.
			if (MeAppApplication.dialog.getNow_play_statu() == 0) {
				MeAppApplication.dialog.initWebView();
				MeAppApplication.dialog.loadUrl(url);
			}
			
			// This reloads only when the new URL differs from the stored one, so replaying the
			// same URL keeps the current page.
			if (!MeAppApplication.dialog.getNow_play_url().equals(url)) {
				MeAppApplication.dialog.loadUrl(url);
			}
			MeAppApplication.dialog.setNow_play_statu(play_statu);
			// Storing the URL here is what the equality check above compares against on the next
			// call.
			MeAppApplication.dialog.setNow_play_url(url);
			MeAppApplication.dialog.show();
		}
	}
	
	/**
	 * 音乐列表播放
	 * @param start_postion
	 * @param click_position
	 * @param datas
	 * @param play_statu
	 */
	public static void music_playlist_play2(int start_postion,int click_position,List<FuncJson> datas,int play_statu){
		MeAppApplication.mp3_dialog.pasuePlay();
		// Same steps as music_playlist_play, but reading FuncJson items instead of Json.
		String url = datas.get(start_postion).getVcresurl();
		if(url.startsWith("http://")){
			for (int x=click_position;x<datas.size();x++) {
				String path = datas.get(x).getVcresurl();
				int eqPostion = path.lastIndexOf("=");
				url += "," + path.substring(eqPostion + 1);
			}
			for (int j=0;j<click_position;j++) {
				String path = datas.get(j).getVcresurl();
				int eqPostion = path.lastIndexOf("=");
				url += "," + path.substring(eqPostion + 1);
			}
			
			if (MeAppApplication.dialog.getNow_play_statu() == 0) {
				MeAppApplication.dialog.initWebView();
				MeAppApplication.dialog.loadUrl(url);
			}
			
			if (!MeAppApplication.dialog.getNow_play_url().equals(url)) {
				MeAppApplication.dialog.loadUrl(url);
			}
			MeAppApplication.dialog.setNow_play_statu(play_statu);
			MeAppApplication.dialog.setNow_play_url(url);
			MeAppApplication.dialog.show();
		}
	}
	
	
	/**
	 * 音乐单独播放
	 * @param url
	 * @param play_statu  
	 */
	public static void music_one_play(String url,int play_statu){
		// Same load, store and show sequence as the playlist methods, with the URL used unchanged.
		MeAppApplication.mp3_dialog.pasuePlay();
		if (MeAppApplication.dialog.getNow_play_statu() == 0) {
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl(url);
		}
		if (!MeAppApplication.dialog.getNow_play_url().equals(url)) {
			MeAppApplication.dialog.loadUrl(url);
		}
		MeAppApplication.dialog.setNow_play_statu(play_statu);
		MeAppApplication.dialog.setNow_play_url(url);
		MeAppApplication.dialog.show();
	}
	
	/**
	 * 电台单独播放
	 * @param url
	 * @param play_statu
	 */
	public static void radio_one_play(String url,int play_statu){
		// Same body as music_one_play.
		MeAppApplication.mp3_dialog.pasuePlay();
		if (MeAppApplication.dialog.getNow_play_statu() == 0) {
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl(url);
		}
		if (!MeAppApplication.dialog.getNow_play_url().equals(url)) {
			MeAppApplication.dialog.loadUrl(url);
		}
		MeAppApplication.dialog.setNow_play_statu(play_statu);
		MeAppApplication.dialog.setNow_play_url(url);
		MeAppApplication.dialog.show();
	}
	
	/**
	 * 添加最近播放
	 * @param context
	 * @param ntype
	 * @param userInfo
	 * @param resid
	 */
	public static void add_recentplay(Context context,int ntype,UserInfo userInfo,int resid){
		Param param = new Param();
		param.setNtype(""+ntype);
		if(userInfo == null){
			// With no logged-in user, the request is tied to Constants.PHONEDID instead of a user
			// id.
			param.setUserid(Constants.PHONEDID);
		}else{
			param.setUserid(userInfo.getVcid());
		}
		
		param.setResid(""+resid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.ADDRECENTPLAY_NUM, param);
		BaseUtils.doURLLog("添加最近播放", url);
		JsonToDataUtils jsonToDataUtils = new JsonToDataUtils(context);
		jsonToDataUtils.callUrl(url);
	}
}
