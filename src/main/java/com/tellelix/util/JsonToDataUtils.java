/*
 * Fetches JSON from the server and delivers the results to a caller's Handler as Messages, not as
 * return values. Every request except userOper appends the common BaseUtils query suffix, and each
 * one runs asynchronously on the shared ConnHTTPUtils client. On success the parsed data goes in
 * msg.obj and msg.what names the kind of result. An HTTP failure and any exception while parsing
 * both produce an empty NETWORKERRORNUM message, so handlers cannot tell them apart. The list
 * fields are reassigned when a request starts and again when its response is parsed.
 */
package com.tellelix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.Constants;
import com.tellelix.common.model.AppRecommend;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonToDataUtils {

	/**
	 * Shared client from ConnHTTPUtils. Its timeout is whatever the most recent getInstance call
	 * anywhere configured, not necessarily the default set here.
	 */
	private HttpUtils m_whttpUtil;
	private Context context;
	/**
	 * Reset to an empty list before each request and replaced by the parsed list on success.
	 * getJsonList, getAdvList and getCartoonVolumn all use it.
	 */
	private List<Json> m_wlist;
	private List<List<Json>> lists;
	private List<HomeJson> m_whomelist;

	public JsonToDataUtils(Context context) {
		this.context = context;
		m_whttpUtil = ConnHTTPUtils.getInstance();
	}

	/**
	 * 获取json数据列表
	 * @param url  json连接
	 * @param handler
	 * */
	public void getJsonList(final String url,final Handler handler) {
		// The '?' assumes url has no query yet; getMemberInfo uses '&' for URLs that already carry
		// one.
		String s = url+"?"+BaseUtils.getUrlSuffix(context);
		m_wlist = new ArrayList<Json>(); 
		m_whttpUtil.send(HttpRequest.HttpMethod.GET,
				s,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Gson gson = new Gson();
					String result = responseInfo.result;
					// Gson yields null for an empty body. That case falls to the else branch below
					// and is sent with obj null.
					m_wlist = gson.fromJson(result,new TypeToken<List<Json>>(){}.getType());
					if(m_wlist!=null && m_wlist.size()>0){
						Message msg=new Message();
						// A single element whose vcmessage is set is treated as a server notice,
						// with what=SERVERBACKMESSAGE and obj set to that Json rather than to a
						// list. For example, [{"vcmessage":"x"}] gives a notice, while two
						// elements give GETDATASUCCESS even if both carry messages.
						if(m_wlist.size()==1){
							if(m_wlist.get(0).getVcmessage()!=null){
								msg.what=Constants.SERVERBACKMESSAGE;
								msg.obj=m_wlist.get(0);
							}else{
								msg.what=Constants.GETDATASUCCESS;
								msg.obj=m_wlist;
							}
						}else{
							msg.what=Constants.GETDATASUCCESS;
							msg.obj=m_wlist;
						}
						handler.sendMessage(msg);						
					}else{
						// A null or empty result still counts as success, so the handler must
						// check obj for null or emptiness.
						Message msg=new Message();
						msg.what=Constants.GETDATASUCCESS;
						msg.obj=m_wlist;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Also reached for malformed JSON or a body that is not an array.
					handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
			}

		});
	}

	/**
	 * 获取广告数据列表
	 * @param url  广告json连接
	 * @param handler
	 * */
	public void getAdvList(final String url, final Handler handler) {
		String s = url + "?" + BaseUtils.getUrlSuffix(context);
		m_wlist = new ArrayList<Json>();
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, s,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							String result = responseInfo.result;
							m_wlist = gson.fromJson(result,new TypeToken<List<Json>>(){}.getType());
							// Unlike getJsonList, there is no server-notice check here: every
							// parsed result, even null, is sent as GETADVSUCCESS.
							Message msg=new Message();
							msg.what=Constants.GETADVSUCCESS;
							msg.obj=m_wlist;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}
		});
	}
	
	/**
	 * 获取主界面数据
	 * @param url  主界面json连接
	 * @param handler
	 * */
	public void getHomeJsonList(final String url,final Handler handler) {
		String s = url+"?"+BaseUtils.getUrlSuffix(context);
		System.out.println(s);
		m_whomelist = new ArrayList<HomeJson>(); 
		m_whttpUtil.send(HttpRequest.HttpMethod.GET,
				s,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					Gson gson = new Gson();
					String result = responseInfo.result;
					// Parses into HomeJson items; a null parse still goes out as GETDATASUCCESS.
					m_whomelist = gson.fromJson(result,
							new TypeToken<List<HomeJson>>() {
					}.getType());
					Message msg=new Message();
					msg.what=Constants.GETDATASUCCESS;
					msg.obj=m_whomelist;
					handler.sendMessage(msg);
				}catch(Exception e){
					handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
			}

		});
	}
	/**
	 * 获取模板数据列表
	 * @param url  模板json连接
	 * @param handler
	 * */
	public void getOtherJsonList(final String url,final Handler handler) {
		String s = url+"?"+BaseUtils.getUrlSuffix(context);
		lists = new ArrayList<List<Json>>(); 
		m_whttpUtil.send(HttpRequest.HttpMethod.GET,
				s,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					Gson gson = new Gson();
					String result = responseInfo.result;
					// Expects an array of arrays, for example [[...],[...]], and parses each inner
					// array into its own List<Json>.
					lists = gson.fromJson(result,new TypeToken<List<List<Json>>>(){}.getType());
					Message msg=new Message();
					msg.what=Constants.GETDATASUCCESS;
					msg.obj=lists;
					handler.sendMessage(msg);
				}catch(Exception e){
					handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
			}

		});
	}
	
	/**
	 * 漫画列表
	 * @param url  漫画列表json连接
	 * @param handler
	 * */
	public void getCartoonVolumn(final String url,final Handler handler) {
		String s = url+"?"+BaseUtils.getUrlSuffix(context);
		m_wlist = new ArrayList<Json>(); 
		m_whttpUtil.send(HttpRequest.HttpMethod.GET,
				s,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Gson gson = new Gson();
					String result = responseInfo.result;
					m_wlist = gson.fromJson(result,new TypeToken<List<Json>>(){}.getType());
					Message msg=new Message();
					msg.what=Constants.GETDATASUCCESS;
					// arg1 = 2 lets a handler that receives GETDATASUCCESS from several requests
					// recognise this reply.
					msg.arg1 = 2;
					msg.obj=m_wlist;
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
			}

		});
	}
	/**
	 * 登录注册
	 * @param url 请求网址
	 * @param handler
	 * */
	public void userOper(String url,final Handler handler,final int...loginType){
		// Sends url unchanged, without the BaseUtils suffix, so the caller must build the full
		// query.
		m_whttpUtil.send(HttpRequest.HttpMethod.GET,
				url,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					UserInfo userInfo=new UserInfo();
					Gson gson = new Gson();
					String result = responseInfo.result;
					userInfo = gson.fromJson(result, UserInfo.class);
					
					Message msg=new Message();
					msg.what=Constants.GETDATASUCCESS;
					msg.obj=userInfo;
					// Only the first loginType value is copied into arg1. Extra values are
					// ignored, and when there are none, arg1 stays 0.
					if(loginType.length>0){
						msg.arg1=loginType[0];
					}					
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
			}

		});
	}

	/**
	 * 获取会员详细信息
	 * @param url 请求网址
	 * @param handler
	 * */
	public void getMemberInfo(String url,final Handler handler){
		// Joined with '&' because url is expected to carry a query already. For example,
		// "...?id=5" becomes "...?id=5&" followed by the suffix.
		String s = url+"&"+BaseUtils.getUrlSuffix(context);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET,
				s,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jo=new JSONObject(responseInfo.result);
					// The "json" field holds JSON text, so it is parsed a second time, and the
					// inner object is what the handler receives. A missing field throws
					// JSONException and is reported as NETWORKERRORNUM.
					JSONObject jsonStr=new JSONObject(jo.getString("json"));
					Message msg=new Message();
					msg.what=Constants.GETDATASUCCESS;
					msg.obj=jsonStr;
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
			}

		});
	}
	/**
	 * 调用网络接口
	 * @param url　连接
	 * */
	public void callUrl(String url){
		// Fire-and-forget: there is no handler, and the outcome is only printed.
		String s = url+"?"+BaseUtils.getUrlSuffix(context);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET,
				s,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
			}

		});
	}
	
	/**
	 * 获取单个应用信息
	 * @param url json连接
	 * @param handler
	 * */
	public void getOneAppInfo(final String url, final Handler handler) {
		String s = url + "?" + BaseUtils.getUrlSuffix(context);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, s,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							String result = responseInfo.result;
							List<AppRecommend> list = gson.fromJson(result,
									new TypeToken<List<AppRecommend>>() {
									}.getType());
							Message msg = new Message();
							msg.what = Constants.GETONEAPPINFO;
							// With a null or empty list no message is sent at all, so the handler
							// receives neither success nor error.
							if (list != null && list.size() > 0) {
								msg.obj = list.get(0);
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}
				});
	}
	
	/**
	 * 获取状态
	 * @param url json连接
	 * @param handler
	 * */
	public void findStatus(final String url, final Handler handler) {
		String s = url + "?" + BaseUtils.getUrlSuffix(context);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, s,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result=responseInfo.result;
							System.out.println(result);
							Gson gson = new Gson();
							// Expects a JSON array of booleans, for example [true,false]. The
							// reply uses what=16 rather than a named constant.
							boolean[] status = gson.fromJson(responseInfo.result, new TypeToken<boolean[]>(){}.getType());
							Message msg = new Message();
							msg.what = 16;
							msg.obj = status;
							handler.sendMessage(msg);
						} catch (Exception e) {
							handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(Constants.NETWORKERRORNUM);
					}
		});
	}

}
