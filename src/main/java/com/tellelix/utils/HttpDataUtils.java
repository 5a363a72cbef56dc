/*
 * Sends HTTP requests through the shared xUtils HttpUtils client and routes each reply to one of
 * three HttpDataUtilsCallback outcomes. For a user of rank 1 it first reconfigures that shared
 * client, either clearing the proxy or setting the application's proxy with its username and
 * password; other users leave the client's settings as they were. A successful reply without
 * "errorId" also saves the session cookie in Constants.COOKIE before the callback runs.
 */
package com.tellelix.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.model.UserInfo;

import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络访问工具类
 */
public class HttpDataUtils {

	private static HttpUtils http = SingletonFactory.getInstance();
	static HttpHost proxy = new HttpHost(MeAppApplication.host,
			MeAppApplication.port);

	/**
	 * 发送请求，特定用户经代理访问，成功后保存会话cookie
	 */
	public static HttpHandler<String> getJsonFromNet(UserInfo currentUser,
			HttpRequest.HttpMethod httpMethod, String url, RequestParams params,
			final HttpDataUtilsCallback<String> dataCallBack) {
		http = SingletonFactory.getInstance();
		if (currentUser != null && (currentUser.getUserRank() == 1)) {
			// URLs containing either marker bypass the proxy by clearing the default route; all
			// other URLs get proxy credentials and the proxy route.
			if (url.contains("mewifi") || url.contains("m.t.portal.example")) {
				http.getHttpClient().getParams()
						.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
			} else {
				BaseUtils.doURLLog("http.getHttpClient())==========", "进来了");
				((DefaultHttpClient) http.getHttpClient())
						.getCredentialsProvider()
						.setCredentials(
								new AuthScope(MeAppApplication.host,
										MeAppApplication.port),
								new UsernamePasswordCredentials(
										MeAppApplication.username,
										MeAppApplication.password));
				http.getHttpClient().getParams()
						.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

		}
		HttpHandler<String> handle = http.send(httpMethod, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dataCallBack.onConnectFaild(arg1);
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						// A null result is reported as a connection failure, with null passed as
						// the message.
						if (result != null) {
							// Any body containing errorId counts as an error reply and goes to
							// onGetFaildDataSuccess without any cookie handling.
							if (result.contains("errorId")) {
								dataCallBack.onGetFaildDataSuccess(result);
							} else {
								DefaultHttpClient httpclient = (DefaultHttpClient) http
										.getHttpClient();
								List<Cookie> cookies = httpclient
										.getCookieStore().getCookies();
								BaseUtils.doURLLog("cookies",
										"cookies" + cookies.size());
								if (!cookies.isEmpty()) {
									// Walks the cookie list from last to first, so when several
									// cookies are named jsessionid in any letter case, the one
									// nearest the start of the list is what Constants.COOKIE
									// finally holds.
									for (int i = cookies.size(); i > 0; i--) {
										Cookie cookie = cookies.get(i - 1);
										if (cookie
												.getName()
												.equalsIgnoreCase("jsessionid")) {
											Constants.COOKIE = cookie;
										}
									}
								}
								dataCallBack.onGetTrueDataSuccess(result);
							}
						} else {
							dataCallBack.onConnectFaild(result);
						}
					}

				});
		return handle;
	}

}
