/*
 * Handles an incoming push message. onCreate reads a TPushMessage from the launching intent,
 * writes a JSON receipt to every session held by ConnectorSingleton, and splits the message link
 * into a type, a priority and a resource id. Some type and priority pairs open a screen at once.
 * The rest are sent as local broadcasts, which this activity's own Receiver catches and turns into
 * a server lookup. Each lookup reports to a main-thread Handler, which resets the shared player
 * dialog, starts a playback or detail screen and finishes this activity. The receiver is
 * registered in onCreate before any broadcast is sent and is unregistered in onDestroy.
 */
package com.tellelix.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.CinemasJson;
import com.tellelix.common.model.DianDataJson;
import com.tellelix.common.model.DianboJson;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.meapp.AudioBooksDetailActivity;
import com.tellelix.ui.meapp.AudioBooksInformationActivity;
import com.tellelix.ui.meapp.CinemasInformationActivity;
import com.tellelix.ui.meapp.MusicMoreListActivity;
import com.tellelix.ui.meapp.NewsInformationActivity;
import com.tellelix.ui.meapp.VideoDetailActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.ParseJsonByGson;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.FullScreenPlayerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mina.ConnectorSingleton;
import mina.TPushMessage;

import org.apache.mina.core.session.IoSession;

/**
 * 此类用来拦截推送数据，分配给单易的播放器播放
 * @Description 分配器
 *
 */
public class ABusinessDistributeActivity extends Activity {

	/**
	 * Preferences file "meapp_sp_info", opened in onCreate only to read the user's auth data.
	 */
	SharedPreferences spfs;
	/**
	 * Result of UserUtils.checkUserAuth, passed as the user argument to every server lookup below.
	 */
	UserInfo userInfo;
	String title;
	/**
	 * Holds the same value as the id parsed from the link; video_handler uses it as the useId when
	 * it builds the play URL.
	 */
	int resourceId;
	/**
	 * The push message from the launching intent; its status and time are overwritten before the
	 * receipt is sent.
	 */
	TPushMessage tm;
	/**
	 * Set by CheckDianbo to the requested film. It is replaced when a 200 reply carries a cinema
	 * record, and toDianbo receives it on every fallback path.
	 */
	Json cinJson;			// 保存在cinemas_handler中的视频跳转到点播页面需要
	/**
	 * Created with the activity so that onCreate registers and onDestroy unregisters the same
	 * instance.
	 */
	Receiver receiver = new Receiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// The filter must be registered before the sendBroadcast calls below, or this activity
		// would not receive its own broadcasts. Each action matches one branch in
		// Receiver.onReceive.
		IntentFilter i = new IntentFilter();
		i.addAction("homeadv");
		i.addAction("music");
		i.addAction("anime");
		i.addAction("video");
		i.addAction("movie");
		i.addAction("mmovie");
		i.addAction("tvplay");
		i.addAction("lesson");
		i.addAction("news");
		i.addAction("radio");
		registerReceiver(receiver, i);

		tm = (TPushMessage) getIntent().getSerializableExtra("TPushMessage");
		// 返回成功接收的回执
		tm.setMessageStatu("2");
		// Status "2" and the current local time, formatted as yyyy-MM-dd HH:mm:ss, are set before
		// serializing, so every session receives the updated message.
		tm.setMessageTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Walks every managed session and writes the same Gson JSON of tm to each one; an empty
		// map sends no receipt at all.
		Map<Long, IoSession> map = ConnectorSingleton.getInstance().getManagedSessions();
		Iterator<Long> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			Long key = iterator.next();
			IoSession ss = map.get(key);
			ss.write(new Gson().toJson(tm));
		}
		// The message title, or an empty string when tm is null.
		title = tm == null ? "" : tm.getMessageTitle();
		spfs = SPUtils.getInstance(this, "meapp_sp_info",Context.MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(spfs);
		String mess = tm == null ? "" : tm.getMessageLink();
		// The link is split on underscores: index 1 is the type, 2 the priority and 3 the id;
		// index 0 is not read. For example, "x_6_1_1234" gives type 6, priority 1 and id 1234,
		// which broadcasts "video" with resid 1234. A link with fewer than four parts throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		String[] strs = mess.split("_");
		resourceId=Integer.parseInt(strs[3]);
		int messageType=Integer.parseInt(strs[1]);
		int priority=Integer.parseInt(strs[2]);
		int id=Integer.parseInt(strs[3]);
		// Priority 4 is checked first and wins over any type: the id goes to findHomeAdv through
		// the "homeadv" broadcast.
		if (priority == 4) {
			Intent homeadv = new Intent("homeadv");
			homeadv.putExtra("resid", id);
			sendBroadcast(homeadv);
		} else {
			// Each type routes to the broadcast action named in its case: 2 music, 4 movie, 5
			// tvplay, 6 video, 8 anime, 19 mmovie, 20 radio, 21 news, 23 lesson. Type 7 only opens
			// audio book screens. Pairs not matched below start nothing from here.
			switch (messageType) {
			case 2:
				switch (priority) {
				case 1:
					Intent music = new Intent("music");
					music.putExtra("resid", id);
					sendBroadcast(music);
					break;
				case 2:
					// Type 2 with priority 2 skips the lookup and opens MusicMoreListActivity,
					// passing the id as advId.
					Intent sl = new Intent(this,MusicMoreListActivity.class);
					sl.putExtra("title", title);
					sl.putExtra("advId", id);
					startActivity(sl);
					break;
				}
				break;
			case 4:
				switch (priority) {
				case 1:
					Intent movie = new Intent("movie");
					movie.putExtra("resid", id);
					sendBroadcast(movie);
					break;
				}
				break;
			case 6:
				switch (priority) {
				case 1:
					Intent video = new Intent("video");
					video.putExtra("resid", id);
					sendBroadcast(video);
					break;
				case 2:
					// Priority 2 opens VideoDetailActivity with ADVLIST true and ADVID. Priority 3
					// opens the same screen with the id passed as VIDEOTYPE instead.
					Intent vl = new Intent(this,VideoDetailActivity.class);
					vl.putExtra("ADVLIST", true);
					vl.putExtra("ADVID", id);
					vl.putExtra("TITLE", title);
					startActivity(vl);
					break;
				case 3:
					Intent task = new Intent(this,VideoDetailActivity.class);
					task.putExtra("TITLE", title);
					task.putExtra("VIDEOTYPE", id);
					startActivity(task);
					break;
				}
				break;
			case 7:
				switch (priority) {
				case 1:// 单个专辑
					// Priorities 1 and 3 start AudioBooksInformationActivity with identical
					// extras. Priority 2 opens AudioBooksDetailActivity with isFromAdvList and
					// advId.
					Intent bi = new Intent(this,AudioBooksInformationActivity.class);
					bi.putExtra("BOOKRESID", id);
					bi.putExtra("BOOKNAME", title);
					startActivity(bi);
					break;
				case 2:
					Intent ai = new Intent(this,AudioBooksDetailActivity.class);
					ai.putExtra("isFromAdvList", true);
					ai.putExtra("advId", id);
					ai.putExtra("TITLE", title);
					startActivity(ai);
					break;
				case 3:
					Intent at = new Intent(this,AudioBooksInformationActivity.class);
					at.putExtra("BOOKRESID", id);
					at.putExtra("BOOKNAME", title);
					startActivity(at);
					break;
				}
				break;
			case 8:
				switch (priority) {
				case 1:
					Intent anime = new Intent("anime");
					anime.putExtra("resid", id);
					sendBroadcast(anime);
					break;
				}
				break;
			case 21:
				switch (priority) {
				case 1:
					Intent news = new Intent("news");
					news.putExtra("resid", id);
					sendBroadcast(news);
					break;
				}
				break;
			case 20:
				switch (priority) {
				case 1:
					Intent tt =new Intent("radio");
					tt.putExtra("resid", id);
					sendBroadcast(tt);
					break;
				}
				break;
			case 5:
				switch (priority) {
				case 1:
					Intent tt =new Intent("tvplay");
					tt.putExtra("resid", id);
					sendBroadcast(tt);
					break;
				}
				break;
			case 23:
				switch (priority) {
				case 1:
					Intent tt =new Intent("lesson");
					tt.putExtra("resid", id);
					sendBroadcast(tt);
					break;
				}
				break;
			case 19:
				switch (priority) {
				case 1:
					Intent mmovie = new Intent("mmovie");
					mmovie.putExtra("resid", id);
					sendBroadcast(mmovie);
					break;
				}
				break;
			}
		}
	}

	// 当发现首页推荐资源的时候，跳转到相应的页面
	private void findHomeAdv(int advId) {
		RequestCallBack<String> rcb = new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					// The body is parsed as a list of Json. When the list is non-empty, it goes to
					// home_handler with what 1 and the requested advId in arg1. A parse exception
					// is printed, and nothing is sent.
					Gson g=new Gson();
					java.lang.reflect.Type type=new TypeToken<List<Json>>(){}.getType();
					List<Json> jl=g.fromJson(responseInfo.result, type);
					if(jl!=null&&jl.size()>0){
						Message m=new Message();
						m.obj=jl;
						m.arg1=advId;
						m.what=1;
						home_handler.sendMessage(m);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only the message is printed; finish() is not reached on this path.
				System.out.println(msg);
			}
		};
		// Requests the home top-advertisement list with collectway "2" plus the common URL suffix
		// from BaseUtils.getUrlSuffix; home_handler then picks the entry by id.
		Param mParam = new Param();
		mParam.setCollectway("2");
		String advUrl = URLUtils.getUrlPathByUrlNum(URLUtils.HOME_TOPADV_NUM, mParam);
		HttpUtils m_whttpUtil = new HttpUtils();
		String url=advUrl + "?" + BaseUtils.getUrlSuffix(this);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, url,rcb);
	}
	// 主页推荐数据回调
	private Handler home_handler = new Handler() {
		// Created as a field on the main thread, so this Handler binds to the main looper and
		// startActivity runs there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> jl = (List<Json>) msg.obj;
				int advId = msg.arg1;
				// Takes the first entry whose nid equals advId. Its vcresurl is split on commas,
				// and element 1 is the page URL, so "a,b" yields "b". With no match nothing
				// starts, but finish() still closes this activity.
				for (Json j : jl) {
					if (j.getNid() == advId) {
						Intent webview = new Intent(ABusinessDistributeActivity.this,WebViewForSSO.class);
						webview.putExtra("title", j.getVcname());
						String[] ss = j.getVcresurl().split(",");
						String urlPath = ss[1];
						webview.putExtra("urlPath", urlPath);
						webview.putExtra("fromAdv", true);
						try{
							// Any exception from startActivity is printed, and the loop still
							// breaks after the first match.
							webview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(webview);
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					}
				}
				finish();
				break;
			}
		}
	};

	// 音乐查一首歌
	private void findSongById(int id) {
		// Builds the song lookup URL from the id and hands it, with music_handler, to
		// JsonToDataUtils.getJsonList.
		Param mParam = new Param();
		mParam.setId(id+"");
		JsonToDataUtils jtdu = new JsonToDataUtils(this);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_FINDSONGBYID_NUM, mParam);
		BaseUtils.doURLLog("音乐查一首歌 地址===", url);
		jtdu.getJsonList(userInfo, url, music_handler);
	}
	// 音乐 查一首歌后 数据回调
	private Handler music_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> jsons = (List<Json>) msg.obj;
				if (jsons!=null&&jsons.size()>0) {
				}
				break;
			}
		}
	};

	// 视频查一个视频
	private void findVideoById(int id) {
		// Looks up one video by id; video_handler receives the resulting list.
		Param mParam = new Param();
		mParam.setId(id+"");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.VIDEO_FINDBYID_NUM, mParam);
		JsonToDataUtils jtdu = new JsonToDataUtils(this);
		BaseUtils.doURLLog("视频资源地址", url);
		jtdu.getJsonList(userInfo, url, video_handler);
	}
	// 视频 查一个视频后数据回调
	private Handler video_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> list = (List<Json>) msg.obj;
				// Only the first entry is used. Its vcresurl is replaced by
				// URLUtils.doKuLiuPlayUrl, built from resourceId, column tag "class", tag "0", the
				// entry's nid and the original vcresurl. The entry is then sent with RESTYPE 6,
				// the same type that led here.
				Intent intent4 = new Intent(ABusinessDistributeActivity.this, ResPlayActivity.class);
				if (list!=null&&list.size()>0) {
					Json j = list.get(0);
					String useId = "" + resourceId;
					String columtag = "class";
					String tag = "0";
					String strID = j.getNid()+"";
					String URL = URLUtils.doKuLiuPlayUrl(ABusinessDistributeActivity.this,useId, columtag, tag, strID, j.getVcresurl());
					j.setVcresurl(URL);
					intent4.putExtra("JSON", j);
					intent4.putExtra("isvideo", true);
					intent4.putExtra("isfrompush", true);
					intent4.putExtra("RESTYPE",6);

					// A non-zero play status on the shared dialog is cleared by reinitializing its
					// web view and loading an empty URL before the new player starts. Audio in
					// mp3_dialog is paused in every case.
					if (MeAppApplication.dialog.getNow_play_statu()!=0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					try {
						intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent4);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// finish runs whether or not a video was found, so an empty result just closes
				// this screen.
				finish();
				break;
			}
		}
	};

	// 动漫查一个动漫
	private void findAnimeById(int id) {
		// Same lookup pattern as findVideoById; anime_handler receives the list.
		Param mParam = new Param();
		mParam.setId(id+"");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDBYID_NUM, mParam);
		JsonToDataUtils jtdu = new JsonToDataUtils(this);
		jtdu.getJsonList(userInfo, url, anime_handler);
	}
	// 动漫 查一个动漫后 数据回调
	private Handler anime_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Same launch as video_handler but without rewriting the URL: the first entry goes
				// to ResPlayActivity with RESTYPE 8. After its reset, the dialog is also marked
				// PLAY_STATU_NOPLAY.
				List<Json> list = (List<Json>) msg.obj;
				if (list!=null&&list.size()>0) {
					Intent intent = new Intent(ABusinessDistributeActivity.this, ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					intent.putExtra("RESTYPE", 8);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		}
	};

	//查找一个电影
	private void findMovieById(int id){
		Param mParam = new Param();
		mParam.setId(id+"");
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYID_NUM, mParam);
		BaseUtils.doURLLog("查找一个电影", url);
		JsonToDataUtils jtdu=new JsonToDataUtils(this);
		jtdu.getJsonList(userInfo, url, movie_handler);
	}
	//查找一个电影后数据回调
	private Handler movie_handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> list = (List<Json>) msg.obj;
				if (list!=null&&list.size()>0) {
					Intent intent=new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					// RESTYPE 4 equals the message type that routes to the "movie" action; the
					// rest matches anime_handler.
					intent.putExtra("RESTYPE", 4);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		}
	};

	//查找一个微缩电影
	private void findMMovieById(int id){
		Param mParam = new Param();
		mParam.setId(id+"");
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYID_NUM, mParam);
		BaseUtils.doURLLog("查找一个微电影", url);
		JsonToDataUtils jtdu=new JsonToDataUtils(this);
		jtdu.getJsonList(userInfo, url, mmovie_handler);
	}

	//查找一个微缩电影后数据回调
	private Handler mmovie_handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> list = (List<Json>) msg.obj;
				if (list!=null&&list.size()>0) {
					Intent intent=new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					// RESTYPE 19 equals the type routed to "mmovie"; the rest matches
					// anime_handler.
					intent.putExtra("RESTYPE", 19);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		}
	};

	//查找一个电视剧
	private void findTvplayById(int id){
		Param mParam = new Param();
		mParam.setId(id+"");
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_FINDBYID_NUM, mParam);
		BaseUtils.doURLLog("查找一个电视剧", url);
		JsonToDataUtils jtdu=new JsonToDataUtils(this);
		jtdu.getJsonList(userInfo, url, tvplay_handler);
	}
	//查找一个电视剧后数据回调
	private Handler tvplay_handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> list = (List<Json>) msg.obj;
				if (list!=null&&list.size()>0) {
					Intent intent=new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					// RESTYPE 5 equals the type routed to "tvplay"; the rest matches
					// anime_handler.
					intent.putExtra("RESTYPE", 5);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		}
	};

	//查找一个公开课
	private void findLessonById(int id){
		Param mParam = new Param();
		mParam.setId(id+"");
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_FINDBYID_NUM, mParam);
		BaseUtils.doURLLog("查找一个公开课", url);
		JsonToDataUtils jtdu=new JsonToDataUtils(this);
		jtdu.getJsonList(userInfo, url, lesson_handler);
	}
	//查找一个公开课后数据回调
	private Handler lesson_handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> list = (List<Json>) msg.obj;
				if (list!=null&&list.size()>0) {
					Intent intent=new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					intent.putExtra("JSON", list.get(0));
					intent.putExtra("isfrompush", true);
					// RESTYPE 23 equals the type routed to "lesson"; the rest matches
					// anime_handler.
					intent.putExtra("RESTYPE", 23);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		}
	};
	//电台的数据回调
	private Handler radio_handler=new Handler(){
		// On what 1 this handler only finishes the activity; the list in msg.obj does not start
		// anything. Other what values are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> list=(List<Json>) msg.obj;
				finish();
				break;

			default:
				break;
			}
		}
	};


	// 资讯 查一个
	private void findNewsById(int id){
		// Unlike the other lookups, this one uses HttpDataUtils with a GET and no body; only
		// onGetTrueDataSuccess leads to a screen.
		Param mParam = new Param();
		mParam.setId(id+"");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_FINDBYID_NUM, mParam);
		BaseUtils.doURLLog("推送头条", url);
		HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String result) {
				// The reply is parsed as a single HotMoreJson. The screen title is fixed to "推荐",
				// while the item's own title goes out as SHARE.
				HotMoreJson t = ParseJsonByGson.getSingleOfClass(result, HotMoreJson.class);
				Intent title_info_intent = new Intent(ABusinessDistributeActivity.this,NewsInformationActivity.class);
				title_info_intent.putExtra("CONTENT", t.getContent());
				title_info_intent.putExtra("RESIDS", t.getId());
				title_info_intent.putExtra("TITLE", "推荐");
				title_info_intent.putExtra("SHARE", t.getTitle());
				title_info_intent.putExtra("listimg", t.getListimgurl());
				title_info_intent.putExtra("ZAN", t.getNicenum());
				title_info_intent.putExtra("LOVE", t.getCollectnum());
				title_info_intent.putExtra("FROMPUSH", true);
				startActivity(title_info_intent);
				// This activity finishes only after a successful result; the two failure callbacks
				// leave it open.
				ABusinessDistributeActivity.this.finish();
			}

			@Override
			public void onGetFaildDataSuccess(String result) {
			}

			@Override
			public void onConnectFaild(String result) {
			}
		});
	}



	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class Receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each branch reads "resid", using 0 when the extra is missing, and calls the lookup
			// that matches the action.
			String action = intent.getAction();
			if("homeadv".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findHomeAdv(resid);
			}else if("music".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findSongById(resid);
			}else if("anime".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findAnimeById(resid);
			}else if("video".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findVideoById(resid);
			}else if("movie".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findMovieById(resid);
			}else if("mmovie".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findMMovieById(resid);
			}else if("radio".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findRadioById(resid);
			}else if("tvplay".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findTvplayById(resid);
			}else if("lesson".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findLessonById(resid);
			}else if("news".equals(action)){
				int resid = intent.getIntExtra("resid", 0);
				findNewsById(resid);
			}else if("cinemas".equals(action)){
				// Builds a Json that carries only the nid and passes it to CheckDianbo.
				int resid = intent.getIntExtra("resid", 0);
				Json j=new Json();
				j.setNid(resid);
				CheckDianbo(j);
			}
		}
	}

	//查找一个电台
	private void findRadioById(int id){
		Param mParam = new Param();
		mParam.setId(id+"");
		// Uses the radio section URL number with the id; radio_handler receives the result.
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_SECTION_NUM, mParam);
		BaseUtils.doURLLog("查找一个电台", url);
		JsonToDataUtils jtdu = new JsonToDataUtils(this);
		jtdu.getJsonList(userInfo, url, radio_handler);
	}

	public void CheckDianbo(Json j){
		// Storing j first lets every fallback below open the detail page for the requested film,
		// even when the reply cannot be parsed.
		this.cinJson=j;
		// User info is read again from preferences for the user name, while the userInfo field is
		// still the value passed to the request.
		SharedPreferences spfs = SPUtils.getInstance(this, "meapp_sp_info",Context.MODE_PRIVATE);
		UserInfo info = UserUtils.checkUserAuth(spfs);
		// The URL is CINEMAS_CHECKDIANBO_URL + nid + ".htm", then userName and the common suffix.
		// For example, nid 42 appends "42.htm?userName=" followed by the name.
		String url = URLUtils.CINEMAS_CHECKDIANBO_URL+j.getNid()+".htm";
		url+="?userName="+info.getUsername()+"&"+ BaseUtils.getUrlSuffix(this);
		BaseUtils.doURLLog("检查院线影片是否点播", url);
		HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						BaseUtils.doURLLog("检查院线影片是否点播  result========", result);
						try{
							Gson gs=new Gson();
							java.lang.reflect.Type type=new TypeToken<DianboJson>(){}.getType();
							DianboJson d=gs.fromJson(result, type);
							// For status "200" with data, every backslash is removed from the data
							// string before it is parsed as DianDataJson, so an escaped
							// {\"status\":200} becomes {"status":200}. An inner status of 200
							// sends the film, with its play URL, to cinemas_handler; otherwise the
							// detail page opens.
							String status=d.getStatus();
							if(status.equals("200")&&d.getData()!=null){
								java.lang.reflect.Type type2=new TypeToken<DianDataJson>(){}.getType();
								DianDataJson dd=gs.fromJson(d.getData().replace("\\", ""), type2);
								if(dd.getStatus()==200){
									CinemasJson cj=d.getCinema();
									if (cj!=null) {
										// A cinema record in the reply replaces cinJson, with
										// empty strings for the fields the record lacks. Without a
										// record, the Json from the receiver keeps only its nid
										// and gains the play URL.
										cinJson=new Json(cj.getNid(), cj.getVcname(), cj.getVcmemo(), cj.getVcdirector(), "", cj.getNdelflag(), "", cj.getVcimagepath(), cj.getVcpburl(), "", "", "", "", "", cj.getFeetype());
									}
									cinJson.setVcresurl(dd.getPlayurl());
									Message m=new Message();
									m.what=1;
									m.obj=cinJson;
									cinemas_handler.sendMessage(m);
								}else{
									toDianbo(cinJson);
								}
							}else if(status.equals("100")&&d.getCinema()!=null){
								CinemasJson cj=d.getCinema();
								Json j=new Json(cj.getNid(), cj.getVcname(), cj.getVcmemo(), cj.getVcdirector(), "", cj.getNdelflag(), "", cj.getVcimagepath(), cj.getVcpburl(), "", "", "", "", "", cj.getFeetype());
								Message m=new Message();
								m.what=1;
								m.obj=j;
								cinemas_handler.sendMessage(m);
							}else{
								toDianbo(cinJson);
							}
						}catch(Exception e){
							toDianbo(cinJson);
						}
					}

					// Server-reported failure and connection failure both fall back to the detail
					// page as well.
					@Override
					public void onGetFaildDataSuccess(String result) {
						toDianbo(cinJson);
					}

					@Override
					public void onConnectFaild(String result) {
						toDianbo(cinJson);
					}
				});
	}

	/**
	 * 院线影片详情页
	 * @param j
	 */
	private void toDianbo(Json j){
		// Opens CinemasInformationActivity with the Json under key "Json" and FROMPUSH true, then
		// closes this activity.
		Intent cinemas = new Intent(this, CinemasInformationActivity.class);
		cinemas.putExtra("Json", j);
		cinemas.putExtra("FROMPUSH", true);
		startActivity(cinemas);
		finish();
	}

	/**
	 * Plays the cinema film with RESTYPE 25 after the same dialog reset as the other players.
	 * finish runs even when the Json is null.
	 */
	private Handler cinemas_handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Json j=(Json) msg.obj;
				if(j!=null){
					Intent i=new Intent(ABusinessDistributeActivity.this,ResPlayActivity.class);
					i.putExtra("JSON", j);
					i.putExtra("isfrompush", true);
					i.putExtra("RESTYPE", 25);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					try {
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
				break;
			}
		};
	};
}
