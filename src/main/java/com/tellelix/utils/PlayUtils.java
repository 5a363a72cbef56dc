package com.tellelix.utils;

import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.FuncJson;
import com.tellelix.common.model.Json;

import java.util.List;

public class PlayUtils {

	public static void music_playlist_play(int start_postion,int click_position,List<Json> datas,int play_statu)
	{

		MeAppApplication.mp3_dialog.pasuePlay();
		String url = datas.get(start_postion).getVcresurl();
		if (url.startsWith("http://")) { 
			// Appends the part after the last '=' of each item's URL, from click_position to the
			// end and then from 0 up to click_position, so the list wraps around; with three
			// items, start 0 and click 1, the result is url0 followed by ",id1,id2,id0".
			for (int x = click_position; x < datas.size(); x++) {
				String path = datas.get(x).getVcresurl();

				// With no '=' in a path, lastIndexOf returns -1 and the whole path is appended.
				int eqPostion = path.lastIndexOf("=");
				url = url + "," +path.substring(eqPostion + 1);
			}
			for (int j = 0; j < click_position; j++) {
				String path = datas.get(j).getVcresurl();
				int eqPostion = path.lastIndexOf("=");
				url = url + "," + path.substring(eqPostion + 1);
			}
			BaseUtils.doURLLog("url===", url);
			
			if(MeAppApplication.dialog.getNow_play_statu() == 0)
			{
				MeAppApplication.dialog.initWebView();
				MeAppApplication.dialog.loadUrl(url);
			}
			
			// Comparing with the stored URL keeps the same playlist from being reloaded on a
			// repeat call.
			if(!MeAppApplication.dialog.getNow_play_url().equals(url))
			{
				MeAppApplication.dialog.loadUrl(url);
			}
			
			MeAppApplication.dialog.setNow_play_statu(play_statu);
			MeAppApplication.dialog.setNow_play_url(url);
			
			MeAppApplication.dialog.show();

		}
	}
	
	
	/**
	 * Same steps as music_playlist_play, but over FuncJson items and without logging the joined
	 * URL.
	 */
	public static void music_playlist_play2(int start_postion,int click_position,List<FuncJson> datas,int play_statu)
	{

		MeAppApplication.mp3_dialog.pasuePlay();
		String url = datas.get(start_postion).getVcresurl();
		if (url.startsWith("http://")) { 
			for (int x = click_position; x < datas.size(); x++) {
				String path = datas.get(x).getVcresurl();

				int eqPostion = path.lastIndexOf("=");
				url = url + "," +path.substring(eqPostion + 1);
			}
			for (int j = 0; j < click_position; j++) {
				String path = datas.get(j).getVcresurl();
				int eqPostion = path.lastIndexOf("=");
				url = url + "," + path.substring(eqPostion + 1);
			}
			
			if(MeAppApplication.dialog.getNow_play_statu() == 0)
			{
				MeAppApplication.dialog.initWebView();
				MeAppApplication.dialog.loadUrl(url);
			}
			
			if(!MeAppApplication.dialog.getNow_play_url().equals(url))
			{
				MeAppApplication.dialog.loadUrl(url);
			}
			
			MeAppApplication.dialog.setNow_play_statu(play_statu);
			MeAppApplication.dialog.setNow_play_url(url);
			
			MeAppApplication.dialog.show();

		}
	}
	
	public static void music_one_play(String url,int play_statu)
	{
		MeAppApplication.mp3_dialog.pasuePlay();
		if(MeAppApplication.dialog.getNow_play_statu() == 0)
		{
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl(url);
		}
		
		if(!MeAppApplication.dialog.getNow_play_url().equals(url))
		{
			MeAppApplication.dialog.loadUrl(url);
		}
		
		MeAppApplication.dialog.setNow_play_statu(play_statu);
		MeAppApplication.dialog.setNow_play_url(url);
		
		MeAppApplication.dialog.show();
		
	}
	
	public static void radio_one_play(String url,int play_statu)
	{
		MeAppApplication.mp3_dialog.pasuePlay();
		if(MeAppApplication.dialog.getNow_play_statu() == 0)
		{
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl(url);
		}
		
		if(!MeAppApplication.dialog.getNow_play_url().equals(url))
		{
			MeAppApplication.dialog.loadUrl(url);
		}
		
		MeAppApplication.dialog.setNow_play_statu(play_statu);
		MeAppApplication.dialog.setNow_play_url(url);
		
		MeAppApplication.dialog.show();
		
	}

}
