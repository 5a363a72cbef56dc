/*
 * Shows one cinema film's details and lets the user unlock playback with a phone number and an SMS
 * verification code. onCreate reads the film from the intent and requests its full details over
 * HTTP. handlerGetInfo then fills the views. The play button picks one of two server routes from
 * Constants.APPKEY and the spinner's areaName: one checks the code and then calls dianbo, the
 * other calls HNDianbo, which calls dianbo on success. A successful dianbo opens ResPlayActivity
 * with the play URL and finishes, while the error routes post message 6 to handler, which shows a
 * dialog and re-enables the play button.
 */
package com.tellelix.ui.meapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.CinemasJson;
import com.tellelix.common.model.DianDataJson;
import com.tellelix.common.model.DianboJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.common.ResPlayActivity;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.HttpDataUtils;
import com.tellelix.utils.HttpDataUtilsCallback;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.StringUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.MyCountTimer;
import com.tellelix.view.slidingfinish.SwipeBackActivity;

/**
 * 电影院线 影片点播
 */
public class CinemasInformationActivity extends SwipeBackActivity {

	@ViewInject(R.id.cinemas_preview)
	private ImageView cinemas_preview;
	@ViewInject(R.id.cinemas_name)
	private TextView cinemas_name;
	@ViewInject(R.id.cinemas_director)
	private TextView cinemas_director;
	@ViewInject(R.id.cinemas_actor)
	private TextView cinemas_actor;
	@ViewInject(R.id.cinemas_time)
	private TextView cinemas_time;
	@ViewInject(R.id.cinemas_memo)
	private TextView cinemas_memo;
	@ViewInject(R.id.memo_more)
	private ImageView memo_more;
	@ViewInject(R.id.getverification)
	private TextView getverification;
	@ViewInject(R.id.number_et)
	private EditText number_et;// 输入的手机号
	@ViewInject(R.id.inputverification)
	private EditText inputverification;// 输入的验证码
	@ViewInject(R.id.sidebtn)
	ImageView sidebtn;
	@ViewInject(R.id.toptitleText)
	TextView toptitleText;
	@ViewInject(R.id.spinner_lin)
	private LinearLayout spinner_lin;
	@ViewInject(R.id.area_sp)
	private Spinner area_sp;
	@ViewInject(R.id.operator_sp)
	private Spinner operator_sp;

	/**
	 * Created in onCreate and used only by getverification, which hands it the request URL
	 * together with handler.
	 */
	private JsonToDataUtils jsonToDataUtils;
	private DisplayImageOptions options;

	/**
	 * Copy of the loaded details, kept for the memo toggle; it stays null until details arrive, so
	 * clicking the memo before then does nothing.
	 */
	private Json cinemasInformation;
	boolean frompush = false;
	/**
	 * Film passed by the caller under the extra key "Json"; its nid keys both the detail request
	 * and the play URL, so the extra must be present.
	 */
	private Json json;
	private UserInfo userInfo;
	/**
	 * Movie id from the loaded details, sent as vip_id by dianbo; it is still null if the details
	 * never arrived.
	 */
	private String cinemasId;
	private MyCountTimer timeCount;
	/**
	 * area and appkey start from string resources and are overwritten by the area spinner when 河南省
	 * is chosen.
	 */
	private String area;
	private String appkey;
	/**
	 * True while the memo shows its 50-character short form.
	 */
	private boolean showMemoShort = true;
	private SharedPreferences sp = null;
	private String[] area_Array;
	/**
	 * Guard against double submits: the play button clears it, and only message 6 or a successful
	 * play sets it back.
	 */
	private boolean isClick = true;
	/**
	 * Together with Constants.APPKEY this chooses the request route; when the spinner is hidden it
	 * keeps this default.
	 */
	private String areaName = "江西省";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		json = (Json) intent.getSerializableExtra("Json");
		frompush = intent.getBooleanExtra("FROMPUSH", false);
		setContentView(R.layout.cinemas_information_layout);
		// Must run before initView, which reads the injected views.
		ViewUtils.inject(this);
		sp = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
		// The user read from shared preferences is attached to every request below and used to
		// prefill the phone number.
		userInfo = UserUtils.checkUserAuth(sp);
		initView();
		jsonToDataUtils = new JsonToDataUtils(this);
		loadingInfo();

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		sidebtn.setImageResource(R.drawable.backbtn);
		toptitleText.setText(R.string.cinemas_dianbo);
		area = getResources().getString(R.string.area);
		appkey = getResources().getString(R.string.appkey);
		// The region spinners are shown only for the "80000" key; with any other key the route
		// test APPKEY=="80000" && areaName fails, so the second route is always taken.
		if (Constants.APPKEY.equals("80000")) {
			spinner_lin.setVisibility(View.VISIBLE);
			area_Array = getResources().getStringArray(R.array.area_array);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, area_Array);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			area_sp.setAdapter(adapter);
			String[] operator = getResources().getStringArray(R.array.operator_array);
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, operator);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			operator_sp.setAdapter(adapter2);

			area_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Example: picking 河南省 sets area to "HA" and appkey to "80003"; other entries
					// change only areaName, which is enough to switch the route test.
					areaName = area_Array[position];
					if (areaName.equals("河南省")) {
						area = "HA";
						appkey = "80003";
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					areaName = "江西省";
				}
			});
		} else {
			spinner_lin.setVisibility(View.GONE);
		}
	}

	private void init(CinemasJson json) {
		// default_book stands in while an image loads, for an empty URI and on failure; RGB_565
		// uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_book)
				.showImageForEmptyUri(R.drawable.default_book)
				.showImageOnFail(R.drawable.default_book).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Blank strings fill the Json slots this screen does not use; only the memo is read back
		// later.
		cinemasInformation = new Json(json.getNid(), json.getVcname(),
				json.getVcmemo(), json.getVcdirector(), "", json.getNdelflag(),
				"", json.getVcimagepath(), json.getVcpburl(), "", "", "", "",
				"", json.getFeetype());
		// The preview is sized from the default_book drawable with factor 0.3 before loading, so
		// the layout does not jump when the image arrives.
		BaseUtils.Rect imgrect = BaseUtils.calculateLeftRect(this,
				R.drawable.default_book, (float) 0.3);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgrect.getWidth(), imgrect
				.getHeight());
		cinemas_preview.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage(
				BaseUtils.getImgUrl(json.getVcimagepath(), "cinema") + "?"
						+ BaseUtils.getUrlSuffix(this), cinemas_preview,
				options);
		cinemas_name.setText(json.getVcname());
		cinemas_director.setText(json.getVcdirector());
		cinemas_actor.setText(json.getVcactor());
		// Keeps the first ten characters; a value shorter than ten throws
		// StringIndexOutOfBoundsException.
		cinemas_time.setText(json.getDupdatetime().substring(0, 10));
		// Starts collapsed at 50 characters, matching showMemoShort's initial true.
		cinemas_memo.setText(StringUtils.getSimpleString(json.getVcmemo(), 50));
	}

	private void loadingInfo() {
		Param param = new Param();
		param.setId(json.getNid() + "");
		// URLUtils entry 2506 is filled with the film id, then the common suffix is appended after
		// "?".
		String url = URLUtils.getUrlPathByUrlNum(2506, param);
		url = url + "?" + BaseUtils.getUrlSuffix(this);
		BaseUtils.doURLLog("查找一个院线影片", url);
		HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						// Results go through handlerGetInfo so that views are touched only from
						// the handler, not from the callback.
						try {
							Gson gson = new Gson();
							CinemasJson m_wjson = gson.fromJson(result,
									new TypeToken<CinemasJson>() {
									}.getType());
							Message msg = new Message();
							msg.what = 1;
							msg.obj = m_wjson;
							handlerGetInfo.sendMessage(msg);
						} catch (Exception e) {
							// Any parse failure or network failure posts 0, which handlerGetInfo
							// ignores, leaving the layout's default texts.
							handlerGetInfo.sendEmptyMessage(0);
						}
					}

					@Override
					public void onGetFaildDataSuccess(String result) {
						handlerGetInfo.sendEmptyMessage(0);
					}

					@Override
					public void onConnectFaild(String result) {
						handlerGetInfo.sendEmptyMessage(0);
					}
				});

	}

	/**
	 * A no-argument Handler binds to the looper of the thread building the activity, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler handlerGetInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final CinemasJson datas = (CinemasJson) msg.obj;
				if (null != datas) {
					init(datas);
					cinemasId = datas.getVcmovieid();
					// Prefills the number field only when the stored username passes the same
					// phone check the buttons use.
					String backStr = UserUtils.checkPhoneNumber(userInfo.getUsername());
					if (backStr.equals("SUCCESS")) {
						number_et.setText(userInfo.getUsername());
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Shared by the code request and by every error path; case 1 reads a UserInfo reply and case 6
	 * reads an error string.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips dialogs once the activity is finishing, because a dialog shown on a finishing
			// window can throw.
			if (!CinemasInformationActivity.this.isFinishing()) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						CinemasInformationActivity.this);
				switch (msg.what) {
				case 1:// 验证码
					UserInfo userInfo = (UserInfo) msg.obj;
					if (null != userInfo) {
						// Only a reply with vcret "1" starts the countdown on the code button; the
						// server's message is shown in either case.
						if (userInfo.getVcret().equals("1")) {
							timeCount = new MyCountTimer(getverification);
							timeCount.start();
						}
						String vcmsg = userInfo.getVcmsg();
						customBuilder.setMessage(vcmsg)
								.setAutoHidden(2.0F);
						CustomDialog dialog1 = customBuilder.create();
						dialog1.setCanceledOnTouchOutside(true);
						dialog1.show();
					}
					break;
				case 6:
					// Every rejected submit ends here, so this is what lets the play button be
					// pressed again.
					isClick = true;
					String error = (String) msg.obj;
					customBuilder.setMessage(error).setAutoHidden(
							2.0F);
					CustomDialog dialog2 = customBuilder.create();
					dialog2.setCanceledOnTouchOutside(true);
					dialog2.show();
					break;

				default:
					break;
				}
			}
		};
	};

	@OnClick({ R.id.sidebtnlay, R.id.layout_cinemas_memo, R.id.button_dianbo,
			R.id.getverification })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.getverification:
			String number = number_et.getText().toString();
			// checkPhoneNumber returns "SUCCESS" or an error text, and that text is shown as is.
			String backStr = UserUtils.checkPhoneNumber(number);
			if (backStr.equals("SUCCESS")) {
				getverification(number);
			} else {
				Message msg = new Message();
				msg.what = 6;
				msg.obj = backStr;
				handler.sendMessage(msg);
			}
			break;
		// 跳转到视频播放信息界面
		case R.id.button_dianbo:
			// While a submit is in flight, further presses only show the wait message.
			if (isClick) {
				isClick = false;
				String number02 = number_et.getText().toString();
				String verification = inputverification.getText().toString();
				Message msg = new Message();
				msg.what = 6;
				String backStr02 = UserUtils.checkPhoneNumber(number02);
				if (!backStr02.equals("SUCCESS")) {
					msg.obj = backStr02;
					handler.sendMessage(msg);
				} else if (verification.equals("")) {
					msg.obj = "验证码不得为空";
					handler.sendMessage(msg);
				} else {
					// The same route test is used in getverification and dianbo, so the code
					// request, the check and the play URL all go to one server.
					if (Constants.APPKEY.equals("80000") && areaName.equals("江西省")) {
						checkverification(number02, verification);
					} else {
						HNDianbo(number02, verification);
					}
				}
			} else {
				Message msg = new Message();
				msg.what = 6;
				msg.obj = "操作过快，请稍等片刻...";
				handler.sendMessage(msg);
			}
			break;
		// 关闭当前界面
		case R.id.sidebtnlay:
			finish();
			break;
		// 切换简介长文本和短文本
		case R.id.layout_cinemas_memo:
			// Toggles between the full memo and the 50-character form, flipping the arrow to
			// match.
			if (cinemasInformation != null) {
				if (showMemoShort) {
					cinemas_memo.setText(cinemasInformation.getVcmemo());
					memo_more.setBackgroundResource(R.drawable.arrow_up);
				} else {
					cinemas_memo.setText(StringUtils.getSimpleString(
							cinemasInformation.getVcmemo(), 50));
					memo_more.setBackgroundResource(R.drawable.arrow_down);
				}
				showMemoShort = !showMemoShort;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点播获取验证码
	 */
	public void getverification(String userName) {
		String url = null;
		// The two routes send different parameter sets: the first identifies the user by userId
		// and valCodeType, the second also passes area, operator and the entered number as
		// callNum.
		if (Constants.APPKEY.equals("80000") && areaName.equals("江西省")) {
			url = "http://auth.service.example/sso/dosso!obtainValCodeOther.htm?appkey=" + appkey + "&userId="
					+ userInfo.getVcid() + "&channel_pay=" + userInfo.getChannel_pay()
					+ "&valCodeType=4&userName=" + userName;
		} else {
			url = "http://region.service.example/sso/dosso!obtainValCode.htm?area=" + area
					+ "&operator=10010&userId=" + userInfo.getVcid() + "&channel_pay="
					+ userInfo.getChannel_pay() + "&callNum=" + userName + "&userName="
					+ userInfo.getUsername() + "&valCodeType=4&signType=2&spProdId=9076028107&appkey="
					+ appkey;
		}
		// The common suffix is joined with "&" because both URLs already carry a query string.
		url = url + "&" + BaseUtils.getUrlSuffix(this);
		BaseUtils.doURLLog("点播获取验证码", url);
		jsonToDataUtils.userOper(userInfo, url, handler);
	}

	/**
	 * 点播验证码校验
	 */
	public void checkverification(final String userName, String code) {
		String url = "http://auth.service.example/sso/dosso!checkValCode.htm?area=" + area
				+ "&operator=10010&userName=" + userName + "&valCode=" + code
				+ "&appkey=" + appkey;
		url = url + "&" + BaseUtils.getUrlSuffix(this);
		BaseUtils.doURLLog("点播判断验证码是否正确", url);
		HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						BaseUtils.doURLLog("点播判断验证码是否正确 result====", result);
						// Only a body that is exactly "true" proceeds to dianbo; anything else,
						// and every failure callback, reports a wrong code.
						if (result.equals("true")) {
							dianbo(userName);
						} else {
							dianboError("验证码不正确，请重新获取");
						}
					}

					@Override
					public void onGetFaildDataSuccess(String result) {
						dianboError("验证码不正确，请重新获取");
					}

					@Override
					public void onConnectFaild(String result) {
						dianboError("验证码不正确，请重新获取");
					}
				});
	}

	/**
	 * 点播
	 */
	public void dianbo(final String userName) {
		String url = null;
		if (Constants.APPKEY.equals("80000") && areaName.equals("江西省")) {
			url = URLUtils.CINEMAS_DIANBO_URL;
		} else {
			url = "http://region.service.example/pages/cinema/cinema_dianbo_other";
		}
		// Example: nid 12 gives the base URL followed by "_12.htm?mobileNum=..." with the entered
		// number, the stored username, cinemasId and appkey.
		url = url + "_" + json.getNid() + ".htm?mobileNum=" + userName
				+ "&userName=" + userInfo.getUsername() + "&vip_id="
				+ cinemasId + "&appkey=" + appkey;
		url = url + "&" + BaseUtils.getUrlSuffix(this);
		BaseUtils.doURLLog("点播地址", url);
		HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						BaseUtils.doURLLog("点播地址 result====", result.replace("\\", ""));
						try {
							Gson gson = new Gson();
							DianboJson dianboJson = gson
									.fromJson(result,
											new TypeToken<DianboJson>() {
											}.getType());
							// A non-null status other than "200" fails at once; a null status
							// falls through to the data check.
							if (null != dianboJson.getStatus()) {
								if (!dianboJson.getStatus().equals("200")) {
									dianboError("点播异常");
									return;
								}
							}
							if (dianboJson.getData() != null) {
								// data holds JSON as an escaped string, so backslashes are
								// stripped before this second parse.
								DianDataJson dianDataJson = gson.fromJson(
										dianboJson.getData().replace("\\", ""),
										new TypeToken<DianDataJson>() {
										}.getType());
								if (dianDataJson.getStatus() == 200) {
									isClick = true;
									// Any playing full-screen player is reset and the audio player
									// paused before playback opens, so two streams do not overlap.
									if (MeAppApplication.dialog
											.getNow_play_statu() != 0) {
										MeAppApplication.dialog
												.initWebView();
										MeAppApplication.dialog.loadUrl("");
										MeAppApplication.dialog
												.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
									}
									MeAppApplication.mp3_dialog.pasuePlay();
									// Carries the play URL from the reply into a new Json for
									// ResPlayActivity, with resource type 25.
									Json cinemasJson = new Json(json.getNid(),
											json.getVcname(), json.getVcmemo(),
											json.getVcauthor(), "",
											json.getNvolume(), "",
											json.getVcimgurl(),
											dianDataJson.getPlayurl(), "", "",
											"", "", "", json.getFeetype());
									Intent intent = new Intent(CinemasInformationActivity.this, ResPlayActivity.class);
									intent.putExtra("JSON", cinemasJson);
									intent.putExtra("RESTYPE", 25);
									startActivity(intent);
									// Finishing removes this screen, so going back from playback
									// skips it.
									finish();
								} else {
									dianboError("点播异常");
								}
							} else {
								dianboError("点播异常");
							}
						} catch (Exception e) {
							dianboError("点播异常");
						}
					}

					@Override
					public void onGetFaildDataSuccess(String result) {
						dianboError("点播异常");
					}

					@Override
					public void onConnectFaild(String result) {
						dianboError("点播异常");
					}
				});
	}

	/**
	 * 河南点播
	 */
	public void HNDianbo(final String mobileNum, String code) {
		String url = "http://region.service.example/sso/dosso!dianbo.htm?area=" + area
				+ "&operator=10010&userName=" + mobileNum + "&valCode=" + code
				+ "&signType=2&spProdId=9076028107&appkey=" + appkey;
		url = url + "&" + BaseUtils.getUrlSuffix(this);
		BaseUtils.doURLLog("河南 点播地址", url);
		HttpDataUtils.getJsonFromNet(userInfo, HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {
					@Override
					public void onGetTrueDataSuccess(String result) {
						BaseUtils.doURLLog("河南 点播地址 result====", result);
						try {
							Gson gson = new Gson();
							UserInfo userInfo = gson.fromJson(result, UserInfo.class);
							if(userInfo != null){
								// vcret "1" means the code was accepted; dianbo then fetches the
								// play URL with the same number.
								if(userInfo.getVcret().equals("1")){
									dianbo(mobileNum);
								} else {
									dianboError(userInfo.getVcmsg());
								}
							}
						} catch (Exception e) {
							dianboError("点播异常");
						}
					}

					@Override
					public void onGetFaildDataSuccess(String result) {
						dianboError("点播异常");
					}

					@Override
					public void onConnectFaild(String result) {
						dianboError("点播异常");
					}
				});
	}
	
	/**
	 * Funnels every failure into message 6, which shows the text and resets isClick.
	 */
	private void dianboError(String errorMsg) {
		Message msg = new Message();
		msg.what = 6;
		msg.obj = errorMsg;
		handler.sendMessage(msg);
	}
}
