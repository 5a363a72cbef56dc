/*
 * Resolves a list item into a full resource record over the network and opens the screen that
 * plays or shows it. Most find*ById methods build a URL from the item's nid through URLUtils and
 * pass it to JsonToDataUtils together with a paired Handler. On what == 1, each handler takes the
 * first Json in the reply, stops any full-screen dialog playback, pauses the mp3 dialog and starts
 * ResPlayActivity with a RESTYPE code; the radio handler plays the stream directly instead. spfs
 * and userInfo are set in onCreate, so the finders must run after it. findVideoById and
 * CheckDianbo leave values in fields (listId/column, cinJson) that their asynchronous replies read
 * back later.
 */
package com.tellelix.ui.funclist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.CinemasJson;
import com.tellelix.common.model.DianDataJson;
import com.tellelix.common.model.DianboJson;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.meapp.CinemasInformationActivity;
import com.tellelix.ui.meapp.NewsInformationActivity;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.ParseJsonByGson;
import com.tellelix.utils.PlayUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

import java.util.List;

/**
 * Shared lookup-and-navigate logic for list screens, built on SwipeBackActivity; the handler
 * fields are public, so other code can post results to them.
 */
public class BaseFunclistActivity extends SwipeBackActivity {

	/**
	 * Preferences file "meapp_sp_info", opened in onCreate; several handlers re-read the login
	 * from it before navigating.
	 */
	SharedPreferences spfs;
	/**
	 * Login state read once in onCreate and passed with every request made here; the video handler
	 * re-reads its own copy instead.
	 */
	UserInfo userInfo;

	/** 网络数据 */
	String listId, column;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// spfs must exist before checkUserAuth reads it, and both must be set before any finder
		// runs, because the finders pass userInfo along.
		spfs = SPUtils.getInstance(this,
				"meapp_sp_info", Context.MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(spfs);

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ///////////////////////查找资源实体类型，并跳转//////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////

	@SuppressLint("HandlerLeak")
	public Handler findRadiohandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what == 1 carries a result list; any other code falls through and nothing
			// opens.
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> lists = (List<Json>) msg.obj;
				// A null or empty reply does nothing, and only the first element is used even if
				// the server returns several.
				if (lists != null && lists.size() > 0) {
					Json json = lists.get(0);
					// Radio items skip the detail screen: the first result's vcresurl goes
					// straight to PlayUtils with the radio-play status.
					PlayUtils.radio_one_play(json.getVcresurl(),
							FullScreenPlayerDialog.PLAY_STATU_RADIOPLAY);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The nid is turned into a string by concatenation, e.g. nid 42 becomes "42", and this string
	 * is the only request parameter.
	 */
	public void findRadioById(Json json) {
		Param params = new Param();
		params.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.RADIO_SECTION_NUM, params);
		BaseUtils.doURLLog("查找一个电台", url);
		JsonToDataUtils jstodUtils = new JsonToDataUtils(this);
		// Returns before the reply arrives; the result reaches findRadiohandler, which was created
		// with the activity and so runs on that thread's looper.
		jstodUtils.getJsonList(userInfo , url, findRadiohandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler findMoviehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> lists = (List<Json>) msg.obj;
				if (lists != null && lists.size() > 0) {
					Intent intent = new Intent(BaseFunclistActivity.this,
							ResPlayActivity.class);
					intent.putExtra("JSON", lists.get(0));
					// RESTYPE is the only extra that differs between this handler and the TV-play
					// one, which sends 5.
					intent.putExtra("RESTYPE", 4);
					UserUtils.checkUserAuth(spfs);
					// A non-zero status means the full-screen dialog is still active; resetting
					// its web view and status to NOPLAY before the new screen opens keeps two
					// players from running at once.
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");// 停止播放
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}

					// The mp3 dialog is paused whether or not it was playing.
					MeAppApplication.mp3_dialog.pasuePlay();

					startActivity(intent);
				}
				break;

			default:
				break;
			}
		};
	};

	public void findMovieById(Json json) {
		Param params = new Param();
		params.setId(json.getNid() + "");
		// Same request shape as the radio lookup, but it uses the movie URL number and is answered
		// by findMoviehandler.
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYID_NUM, params);
		BaseUtils.doURLLog("查找一个电影", url);
		JsonToDataUtils jstodUtils = new JsonToDataUtils(this);
		jstodUtils.getJsonList(userInfo , url, findMoviehandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler findTvplayhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> lists = (List<Json>) msg.obj;
				if (lists != null && lists.size() > 0) {
					Intent intent = new Intent(BaseFunclistActivity.this,
							ResPlayActivity.class);
					intent.putExtra("JSON", lists.get(0));
					// TV-play results open ResPlayActivity with RESTYPE 5; the stop-and-pause
					// steps match the movie handler.
					intent.putExtra("RESTYPE", 5);
					UserUtils.checkUserAuth(spfs);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");// 停止播放
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}

					MeAppApplication.mp3_dialog.pasuePlay();
					startActivity(intent);
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 跳转普通电视剧
	 * 
	 * @param json
	 */
	public void findTvplayById(Json json) {
		Param params = new Param();
		params.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.TVPLAY_FINDBYID_NUM,
				params);
		BaseUtils.doURLLog("查找一个电视剧", url);
		JsonToDataUtils jstodUtils = new JsonToDataUtils(this);
		// The reply goes to findTvplayhandler, which opens the player screen with RESTYPE 5.
		jstodUtils.getJsonList(userInfo , url, findTvplayhandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler findLessonhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> lists = (List<Json>) msg.obj;
				if (lists != null && lists.size() > 0) {
					Intent intent = new Intent(BaseFunclistActivity.this,
							ResPlayActivity.class);
					intent.putExtra("JSON", lists.get(0));
					// Lesson results use RESTYPE 23, the same code the news handler sends.
					intent.putExtra("RESTYPE", 23);
					UserUtils.checkUserAuth(spfs);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");// 停止播放
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}

					MeAppApplication.mp3_dialog.pasuePlay();
					startActivity(intent);
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 跳转公开课
	 * 
	 * @param json
	 */
	public void findLessonById(Json json) {
		Param params = new Param();
		params.setId(json.getNid() + "");
		// 公开课
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_FINDBYID_NUM,
				params);
		BaseUtils.doURLLog("查找一个公开课", url);
		JsonToDataUtils jstodUtils = new JsonToDataUtils(this);
		jstodUtils.getJsonList(userInfo , url, findLessonhandler);
	}

	/**
	 * 跳转头条
	 */
	@SuppressLint("HandlerLeak")
	public Handler findNewshandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> lists = (List<Json>) msg.obj;
				if (lists != null && lists.size() > 0) {
					Intent intent = new Intent(BaseFunclistActivity.this,
							ResPlayActivity.class);
					intent.putExtra("JSON", lists.get(0));
					// Sends RESTYPE 23, like the lesson handler, so ResPlayActivity receives the
					// same code for both routes.
					intent.putExtra("RESTYPE", 23);
					UserUtils.checkUserAuth(spfs);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");// 停止播放
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}

					MeAppApplication.mp3_dialog.pasuePlay();
					startActivity(intent);
				}

				break;

			default:
				break;
			}
		};
	};

	public void findNewsById(Json json) {
		Param params = new Param();
		params.setId(json.getNid() + "");
		// Built from LESSON_FINDBYID_NUM, the same URL number findLessonById uses, so a given nid
		// produces the same request through either method.
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.LESSON_FINDBYID_NUM,
				params);
		BaseUtils.doURLLog("查找一个头条", url);
		JsonToDataUtils jstodUtils = new JsonToDataUtils(this);
		jstodUtils.getJsonList(userInfo , url, findNewshandler);
	}

	/**
	 * 跳转微电影
	 */
	@SuppressLint("HandlerLeak")
	public Handler findMmoviehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Json> lists = (List<Json>) msg.obj;
				if (lists != null && lists.size() > 0) {
					Intent intent = new Intent(BaseFunclistActivity.this,
							ResPlayActivity.class);
					intent.putExtra("JSON", lists.get(0));
					// Here the login check runs after the players are stopped rather than before;
					// the shown code does not depend on this order.
					intent.putExtra("RESTYPE", 19);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");// 停止播放
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}

					MeAppApplication.mp3_dialog.pasuePlay();
					UserUtils.checkUserAuth(spfs);

					startActivity(intent);
				}

				break;

			default:
				break;
			}
		};
	};

	public void findMmovieById(Json json) {
		Param params = new Param();
		params.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYID_NUM, params);
		BaseUtils.doURLLog("查找一个微电影", url);
		JsonToDataUtils jstodUtils = new JsonToDataUtils(this);
		jstodUtils.getJsonList(userInfo , url, findMmoviehandler);
	}

	/**
	 * 跳转动漫
	 */
	@SuppressLint("HandlerLeak")
	public Handler findAnimehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 设置成功跳转详情页
				@SuppressWarnings("unchecked")
				List<Json> lists = (List<Json>) msg.obj;

				if (lists != null && lists.size() > 0) {
					Intent intent = new Intent(BaseFunclistActivity.this,
							ResPlayActivity.class);
					intent.putExtra("JSON", lists.get(0));
					// Anime results open with RESTYPE 8.
					intent.putExtra("RESTYPE", 8);

					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");// 停止播放
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}

					MeAppApplication.mp3_dialog.pasuePlay();
					UserUtils.checkUserAuth(spfs);

					startActivity(intent);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Unlike the other finders, this one writes no URL log.
	 */
	public void findAnimeById(Json json) {

		Param params = new Param();
		params.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDBYID_NUM,
				params);
		JsonToDataUtils jstodUtils = new JsonToDataUtils(this);
		jstodUtils.getJsonList(userInfo , url, findAnimehandler);
	}

	/**
	 * 跳转视频单视频
	 */
	@SuppressLint("HandlerLeak")
	public Handler findVideohandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 设置成功跳转详情页
				@SuppressWarnings("unchecked")
				List<Json> lists = (List<Json>) msg.obj;
				// The intent is created before the list check, so on an empty reply it is
				// discarded unused.
				Intent intent = new Intent(BaseFunclistActivity.this, ResPlayActivity.class);
				if (lists != null && lists.size() > 0) {
					Json json = lists.get(0);

					// This local copy shadows the userInfo field and is read fresh from
					// preferences; when it is null, "0" is sent as the user id.
					UserInfo userInfo = UserUtils.checkUserAuth(spfs);

					// The play URL is built from listId and column saved by findVideoById, plus
					// the user id, the nid as a string and the original vcresurl.
					String url = URLUtils.doKuLiuPlayUrl(BaseFunclistActivity.this,
							listId, column,
							userInfo != null ? userInfo.getVcid() : "0",
							json.getNid() + "", json.getVcresurl());
					// The Json is modified in place, so the extra sent to ResPlayActivity carries
					// the rebuilt URL instead of the original one.
					json.setVcresurl(url);

					intent.putExtra("JSON", json);
					intent.putExtra("RESTYPE", 6);

					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");// 停止播放
						MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					
					MeAppApplication.mp3_dialog.pasuePlay();
					
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Note the parameter order: column comes before listId. Both are kept in fields for
	 * findVideohandler, so a second call made before the first reply arrives overwrites them, and
	 * the first reply then uses the second call's values.
	 */
	public void findVideoById(Json json, String column, String listId) {
		this.listId = listId;
		this.column = column;
		Param params = new Param();
		params.setId(json.getNid() + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.VIDEO_FINDBYID_NUM,
				params);
		JsonToDataUtils jstodUtils = new JsonToDataUtils(this);
		BaseUtils.doURLLog("视频资源地址",url);
		jstodUtils.getJsonList(userInfo , url, findVideohandler);
	}

	/**
	 * 根绝资源id获取图文内容
	 * 
	 * 
	 */
	public void finNewsById(final int resid, final String source) {
		// Unlike the Handler-based finders, this one parses the reply inside an HttpDataUtils
		// callback and opens NewsInformationActivity directly.
		Param param = new Param();
		param.setId(resid + "");
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.NEWS_FINDBYID_NUM, param);
		HttpDataUtils.getJsonFromNet(userInfo , HttpRequest.HttpMethod.GET, url,
				new RequestParams(), new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String jsonString) {
						// If parsing yields null, nothing opens and no message is shown.
						HotMoreJson nji = ParseJsonByGson.getSingleOfClass(
								jsonString, HotMoreJson.class);

						if (null != nji) {
							Intent intent = new Intent(
									BaseFunclistActivity.this,
									NewsInformationActivity.class);
							intent.putExtra("CONTENT", nji.getContent());
							intent.putExtra("RESIDS", nji.getId());
							// TITLE carries the caller's source string, not the article title; the
							// title goes out under SHARE instead.
							intent.putExtra("TITLE", source);
							intent.putExtra("SHARE", nji.getTitle());
							intent.putExtra("listimg", nji.getListimgurl());
							intent.putExtra("ZAN", nji.getNicenum());
							intent.putExtra("LOVE", nji.getCollectnum());
							startActivity(intent);
						}
					}

					// Server-side failures and connection failures are both ignored, so the user
					// sees no response to the tap.
					@Override
					public void onGetFaildDataSuccess(String jsonString) {

					}

					@Override
					public void onConnectFaild(String jsonString) {

					}
				});
	};

	// ////////////////////////////////////////////////////////////////////////////
	// ///////////////////////查找资源实体类型，并跳转End//////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	// ///////////////////////检查和电影院点播////// //////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	private Json cinJson;

	/**
	 * Asks the server whether a cinema film can be played. It opens the player through
	 * cinemashandler when the film can be played, and opens the cinema info screen through
	 * toDianbo in every failure or negative case.
	 */
	public void CheckDianbo(Json j) {
		// Kept in a field so every callback branch has the original item as a fallback; a second
		// call before the reply arrives replaces it.
		cinJson = j;
		// For nid 7, this gives CINEMAS_CHECKDIANBO_URL + "7.htm?userName=<name>&<suffix>", where
		// the name comes from the stored login.
		String url = URLUtils.CINEMAS_CHECKDIANBO_URL + j.getNid() + ".htm";
		url += "?userName="
				+ UserUtils.checkUserAuth(spfs).getUsername()
				+ "&"
				+ BaseUtils.getUrlSuffix(this);
		BaseUtils.doURLLog("检查院线影片是否点播", url);

		HttpDataUtils.getJsonFromNet(userInfo , HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {

					@Override
					public void onGetTrueDataSuccess(String jsonString) {
						BaseUtils.doURLLog("检查院线影片是否点播  result========", jsonString);
						try {
							Gson gson = new Gson();
							DianboJson result = gson.fromJson(jsonString,
									new TypeToken<DianboJson>() {
									}.getType());
							String status = result.getStatus();
							// The data field holds JSON as an escaped string. Backslashes are
							// removed before the second parse, so {\"status\":200} becomes
							// {"status":200}.
							if (status.equals("200") && result.getData() != null) {
								DianDataJson result_ddj = gson.fromJson(result
										.getData().replace("\\", ""),
										new TypeToken<DianDataJson>() {
										}.getType());
								// Only an inner status of 200 counts as playable. If the reply
								// also carries cinema details, they replace cinJson; otherwise the
								// original item is kept.
								if (result_ddj.getStatus() == 200) {
									CinemasJson data = result.getCinema();
									if (data != null) {
										cinJson = new Json(data.getNid(),
												data.getVcname(),
												data.getVcmemo(),
												data.getVcdirector(), "",
												data.getNdelflag(), "",
												data.getVcimagepath(),
												data.getVcpburl(), "", "", "",
												"", "", data.getFeetype());
									}
									// The inner playurl overwrites vcresurl on whichever Json was
									// chosen above, so the player receives the unlocked address.
									cinJson.setVcresurl(result_ddj.getPlayurl());
									Message message = new Message();
									message.what = 1;
									message.obj = cinJson;
									cinemashandler.sendMessage(message);
								} else {
									toDianbo(cinJson);
								}
							} else if (status.equals("100")
									&& result.getCinema() != null) {
								CinemasJson data = result.getCinema();
								Json json = new Json(data.getNid(),
										data.getVcname(), data.getVcmemo(),
										data.getVcdirector(), "",
										data.getNdelflag(), "",
										data.getVcimagepath(), data.getVcpburl(),
										"", "", "", "", "", data.getFeetype());
								Message message = new Message();
								message.what = 1;
								message.obj = json;
								cinemashandler.sendMessage(message);
							} else {
								toDianbo(cinJson);
							}
						} catch (Exception e) {
							toDianbo(cinJson);
						}

					}

					@Override
					public void onGetFaildDataSuccess(String jsonString) {
						// A server-reported failure also falls back to the cinema info screen.
						toDianbo(cinJson);
					}

					@Override
					public void onConnectFaild(String jsonString) {
						toDianbo(cinJson);
					}
				});

	}

	@SuppressLint("HandlerLeak")
	public Handler cinemashandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 设置成功跳转详情页
				Json lists = (Json) msg.obj;
				// A null object opens nothing; otherwise ResPlayActivity starts with RESTYPE 25
				// after any current playback is stopped.
				if (lists != null) {
					Intent intent = new Intent(BaseFunclistActivity.this,
							ResPlayActivity.class);
					intent.putExtra("JSON", lists);
					intent.putExtra("RESTYPE", 25);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");// 停止播放
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}

					MeAppApplication.mp3_dialog.pasuePlay();

					startActivity(intent);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The extra key here is "Json", not the "JSON" key used for ResPlayActivity, so
	 * CinemasInformationActivity must read it under this exact spelling.
	 */
	private void toDianbo(Json json) {
		// 设置成功跳转详情页
		Intent intent = new Intent(BaseFunclistActivity.this,
				CinemasInformationActivity.class);
		intent.putExtra("Json", json);
		startActivity(intent);
	}

}
