/*
 * Reacts to selection and clicks on an adapter view of advertisement items. Selection swaps
 * indicator images between the normal and focused drawables. A click on a type -1 item opens its
 * resource URL in an external viewer or in WebViewForSSO. The lookup methods fetch a resource by
 * id and pass the result to Handlers that stop the shared application players before starting
 * ResPlayActivity. CheckDianbo asks the server for a play URL and either posts a Json to
 * cinemashandler or falls back to CinemasInformationActivity. currentItem links selection and
 * clicks, so a click acts on the most recently selected item.
 */
package com.tellelix.common.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.CinemasJson;
import com.tellelix.common.model.DianDataJson;
import com.tellelix.common.model.DianboJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.ui.meapp.CinemasInformationActivity;
import com.tellelix.ui.user.WebViewForSSO;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.FullScreenPlayerDialog;

import java.util.List;

public class AdvPageListener implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{

	private Context m_wcontext;
	private List<Json> m_wadvList;
	/**
	 * Only -1 gives a click any effect; with any other value onItemClick does nothing.
	 */
	private int m_ntype;
	private UserInfo userInfo;
	private SharedPreferences sp;
	
	/**
	 * Parent whose indicator ImageViews are looked up by an id equal to the wrapped item index, so
	 * the indicators need ids 0 to size-1.
	 */
	private View m_mcontentView;
	private int m_nnormalsource;
	private int m_nfocusedsource;
	/**
	 * Index of the highlighted indicator, starting at 0; onItemClick also reads it instead of the
	 * clicked position.
	 */
	int currentItem = 0;
	
	
	
	
	/**
	 * User info is read once from the "meapp_sp_info" preferences and passed to every later
	 * request. The Handler fields are built with the no-argument constructor, which uses the
	 * current thread's Looper, so the object must be constructed on a thread that has one.
	 */
	public AdvPageListener(Context m_wcontext,List<Json> m_wadvList,View m_mcontentView,int m_nnormalsource,int m_nfocusedsource,int m_ntype) {
		super();
		this.m_wcontext = m_wcontext;
		this.m_wadvList = m_wadvList;
		this.m_mcontentView=m_mcontentView;
		this.m_nnormalsource = m_nnormalsource;
		this.m_nfocusedsource=m_nfocusedsource;
		this.m_ntype = m_ntype;
		sp = SPUtils.getInstance(m_wcontext, "meapp_sp_info",
				Context.MODE_PRIVATE);
		this.userInfo = UserUtils.checkUserAuth(sp);
	}




	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			// The modulo maps positions past the list end back into range: position 7 with 5 items
			// gives index 2. An empty list throws ArithmeticException here, and the catch below
			// leaves the indicators unchanged.
			int index = position % m_wadvList.size();;
			// The old indicator is reset before the new one is highlighted; a missing view throws
			// NullPointerException, which is caught and printed.
			ImageView imageView = (ImageView) m_mcontentView.findViewById(currentItem);
			imageView.setImageDrawable(m_wcontext.getResources().getDrawable(m_nnormalsource));
			ImageView imageView2 = (ImageView) m_mcontentView.findViewById(index);
			imageView2.setImageDrawable(m_wcontext.getResources().getDrawable(m_nfocusedsource));
			// Stored last so the next selection knows which view to reset.
			currentItem = index;
		}catch(Exception e){
			e.printStackTrace();
		}
	}




	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Json j = m_wadvList.get(currentItem);
		switch (m_ntype) {
		case -1:
			String url = j.getVcresurl();
			// Absolute http or https links go to whichever activity handles ACTION_VIEW. These are
			// tested first, so commas inside such links are never split.
			if(url.startsWith("http://") || url.startsWith("https://")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri url2 = Uri.parse(url);
				intent.setData(url2);
				m_wcontext.startActivity(intent);
			}else if(url.contains(",")){
				String[] values = url.split(",");
				if(values.length==2){
					Intent webwview = new Intent(m_wcontext,
							WebViewForSSO.class);
					webwview.putExtra("title", values[0]);
					String urlPath = values[1];
					webwview.putExtra("urlPath", urlPath);
					webwview.putExtra("fromAdv", true);
					m_wcontext.startActivity(webwview);
				}else if(values.length==3){
					doHomeAdv_mod3(values[0],values[1],values[2]);
				}
			}
			break;
		default:
			
			break;
		}
	}
	

	private void doHomeAdv_mod3(String typename,String advName ,String advId) {
	}
	
	
	/**
	 * Asynchronous: the request result reaches findMoviehandler, which plays the first item with
	 * RESTYPE 4. findMmovieById and findAnimeById follow the same pattern with their own URL
	 * constant, handler and RESTYPE.
	 */
	public void findMovieById(String vc_nid) {
		Param p = new Param();
		p.setId(vc_nid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MOVIE_FINDBYID_NUM, p);
		BaseUtils.doURLLog("查找一个电影", url);
		JsonToDataUtils jsontool=new JsonToDataUtils(m_wcontext);
		jsontool.getJsonList(userInfo,url, findMoviehandler);
	}

	
	/**
	 * Acts only on what == 1 with a non-empty list. If the full-screen dialog's status is
	 * non-zero, it reloads an empty page and marks the dialog as not playing. The mp3 player is
	 * paused before ResPlayActivity starts.
	 */
	public Handler findMoviehandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				List<Json> list = (List) msg.obj;
		        if(list!=null && list.size()>0){
		        	Intent intent = new Intent(m_wcontext, ResPlayActivity.class);
			        intent.putExtra("JSON", list.get(0));
					intent.putExtra("RESTYPE", 4);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					SharedPreferences spfs = SPUtils
							.getInstance(m_wcontext, "meapp_sp_info",
									Context.MODE_PRIVATE);
					UserUtils.checkUserAuth(spfs);
					m_wcontext.startActivity(intent);
		        }
				break;
			default:
				break;
			}
		};
	};
	
	
	
	
	
	
	
	
	
	
	/**
	 * Like findMovieById, but uses the MMOVIE id URL and findMmoviehandler.
	 */
	public void findMmovieById(String vc_nid) {
		Param p = new Param();
		p.setId(vc_nid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MMOVIE_FINDBYID_NUM, p);
		BaseUtils.doURLLog("查找一个微电影", url);
		JsonToDataUtils jsontool=new JsonToDataUtils(m_wcontext);
		jsontool.getJsonList(userInfo,url, findMmoviehandler);
	}

	
	/**
	 * Same steps as findMoviehandler, but launches with RESTYPE 19.
	 */
	public Handler findMmoviehandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> list = (List) msg.obj;
		        if(list!=null && list.size()>0){
		        	Intent intent = new Intent(m_wcontext, ResPlayActivity.class);
			        intent.putExtra("JSON", list.get(0));
					intent.putExtra("RESTYPE", 19);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					SharedPreferences spfs = SPUtils
							.getInstance(m_wcontext, "meapp_sp_info",
									Context.MODE_PRIVATE);
					UserUtils.checkUserAuth(spfs);
					m_wcontext.startActivity(intent);
		        }
				break;
			default:
				break;
			}
		};
	};
	
	
	
	
	

	/**
	 * Like findMovieById, using the ANIME id URL and findAnimehandler, without logging the URL.
	 */
	public void findAnimeById(String vc_nid) {
		Param p = new Param();
		p.setId(vc_nid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.ANIME_FINDBYID_NUM, p);
		JsonToDataUtils jsontool=new JsonToDataUtils(m_wcontext);
		jsontool.getJsonList(userInfo,url, findAnimehandler);
	}
	
	/**
	 * Same steps as findMoviehandler, but launches with RESTYPE 8.
	 */
	public Handler findAnimehandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> list = (List) msg.obj;
				if(list!=null && list.size()>0){
					Intent intent = new Intent(m_wcontext, ResPlayActivity.class);
		        	intent.putExtra("JSON", list.get(0));
					intent.putExtra("RESTYPE", 8);
					if (MeAppApplication.dialog.getNow_play_statu() != 0) {
						MeAppApplication.dialog.initWebView();
						MeAppApplication.dialog.loadUrl("");
						MeAppApplication.dialog
								.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
					}
					MeAppApplication.mp3_dialog.pasuePlay();
					SharedPreferences spfs = SPUtils
							.getInstance(m_wcontext, "meapp_sp_info",
									Context.MODE_PRIVATE);
					UserUtils.checkUserAuth(spfs);
					m_wcontext.startActivity(intent);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Set by CheckDianbo and read by its asynchronous callbacks; a second call before the response
	 * arrives replaces it.
	 */
	private Json cinJson;

	/**
	 * The request URL is CINEMAS_CHECKDIANBO_URL + nid + ".htm?userName=<name>&<suffix>"; for nid
	 * 42 the path ends "42.htm?userName=...".
	 */
	public void CheckDianbo(Json j) {
		this.cinJson = j;
		SharedPreferences spfs = SPUtils.getInstance(m_wcontext,
				"meapp_sp_info", Context.MODE_PRIVATE);
		String urlPath = URLUtils.CINEMAS_CHECKDIANBO_URL + j.getNid() + ".htm";
		urlPath = urlPath + "?userName=" + UserUtils.checkUserAuth(spfs).getUsername() + "&"
				+ BaseUtils.getUrlSuffix(m_wcontext);
		BaseUtils.doURLLog("检查院线影片是否点播", urlPath);
		HttpDataUtils
				.getJsonFromNet(
						userInfo,
						HttpRequest.HttpMethod.GET,
						urlPath,
						null,
						new HttpDataUtilsCallback<String>() {

							@Override
							public void onGetTrueDataSuccess(String result) {
								BaseUtils.doURLLog("检查院线影片是否点播  result========",
										result);
								DianboJson dianboJson;
								try {
									Gson gson = new Gson();
									dianboJson = gson.fromJson(result,
											new TypeToken<DianboJson>() {
											}.getType());
									String status = dianboJson.getStatus();
									if (status.equals("200")
											&& dianboJson.getData() != null) {
										// Backslashes are stripped so the data string can be
										// parsed as a second JSON document.
										String data = dianboJson.getData()
												.replace("\\", "");
										DianDataJson dd = gson.fromJson(data,
												new TypeToken<DianDataJson>() {
												}.getType());
										if (dd.getStatus() == 200) {
											// When the server returns a cinema, its fields replace
											// the Json passed in, and either way the play URL from
											// the data is attached.
											CinemasJson cinemasJson = (CinemasJson) dianboJson
													.getCinema();
											if (cinemasJson != null) {
												cinJson = new Json(
														cinemasJson.getNid(),
														cinemasJson.getVcname(),
														cinemasJson.getVcmemo(),
														cinemasJson
																.getVcdirector(),
														"",
														cinemasJson
																.getNdelflag(),
														"",
														cinemasJson
																.getVcimagepath(),
														cinemasJson
																.getVcpburl(),
														"", "", "", "", "",
														cinemasJson
																.getFeetype());
											}
											// 可以直接点播
											cinJson.setVcresurl(dd.getPlayurl());
											// Sent through cinemashandler so the activity starts
											// on the thread that created that handler.
											Message m = new Message();
											m.what = 1;
											m.obj = cinJson;
											cinemashandler.sendMessage(m);

										} else {
											toDianbo(cinJson);
										}
									} else if (status.equals("100")
											&& dianboJson.getCinema() != null) {
										CinemasJson cinemasJson = (CinemasJson) dianboJson
												.getCinema();
										Json json = new Json(
												cinemasJson.getNid(),
												cinemasJson.getVcname(),
												cinemasJson.getVcmemo(),
												cinemasJson.getVcdirector(), "",
												cinemasJson.getNdelflag(), "",
												cinemasJson.getVcimagepath(),
												cinemasJson.getVcpburl(), "",
												"", "", "", "",
												cinemasJson.getFeetype());
										Message m = new Message();
										m.what = 1;
										m.obj = json;
										cinemashandler.sendMessage(m);
									} else {
										toDianbo(cinJson);
									}
								} catch (Exception e) {
									toDianbo(cinJson);
								}

							}

							// Both failure callbacks fall back to the information screen for the
							// item passed in.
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
	 * A null Json is ignored. Otherwise the shared players are stopped as in findMoviehandler, and
	 * the item is launched with RESTYPE 25.
	 */
	public Handler cinemashandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Json j = ((Json) msg.obj);
				if (j == null) {
					return;
				}
				Intent in = new Intent(m_wcontext, ResPlayActivity.class);

				in.putExtra("JSON", j);
				in.putExtra("RESTYPE", 25);
				if (MeAppApplication.dialog.getNow_play_statu() != 0) {
					MeAppApplication.dialog.initWebView();
					MeAppApplication.dialog.loadUrl("");
					MeAppApplication.dialog
							.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
				}
				MeAppApplication.mp3_dialog.pasuePlay();
				SPUtils.getInstance(
						m_wcontext, "meapp_sp_info", Context.MODE_PRIVATE);
				m_wcontext.startActivity(in);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Passes the item under the key "Json", unlike the "JSON" key used for ResPlayActivity.
	 */
	private void toDianbo(Json j) {
		Intent intent = new Intent(m_wcontext, CinemasInformationActivity.class);
		intent.putExtra("Json", j);
		m_wcontext.startActivity(intent);
	}
	
}
