/*
 * Shows a full-screen splash image, requests the home list, then opens HomeActivity with the
 * result. onCreate hides the system bars, injects views, reads the saved user and calls init,
 * which builds image options and starts readData. readData hands a Handler to JsonToDataUtils; the
 * Handler stores the list in datas and opens HomeActivity once at least two seconds have passed
 * since the request began. The back key is swallowed, so the user cannot leave the splash early.
 */
package com.tellelix.ui.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.index_layout)
public class IndexActivity extends Activity {
	@ViewInject(R.id.index)
	ImageView index;
	private SharedPreferences sp;
	private UserInfo userInfo;
	private JsonToDataUtils m_wjsonUtils;
	private DisplayImageOptions options1;
	/**
	 * Milliseconds from the start of readData to the arrival of the list result, used to decide
	 * how much longer the splash must stay.
	 */
	private long useTime = 0;
	private List<HomeJson> datas;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lays the content out under the system bars and hides the navigation bar in sticky
		// immersive mode, so a swipe shows it only briefly.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		// Injection must run before init, because readData displays the splash image into the
		// injected index view.
		ViewUtils.inject(this);
		sp = SPUtils.getInstance(this, "meapp_sp_info", 0);
		// A null result stands for no signed-in user and makes readData send user id 0.
		userInfo = UserUtils.checkUserAuth(sp);
		init();
	}

	private void init() {
		// Every load state falls back to the same default drawable, and memory and disk caching
		// are off, so the splash image is fetched fresh on each launch.
		options1 = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.index_default)
		.showImageForEmptyUri(R.drawable.index_default)
		.showImageOnFail(R.drawable.index_default)
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		m_wjsonUtils = new JsonToDataUtils(this);
		readData();   //生成首页的JSON 展示列表数据
	}

	private void readData() {
				final long time1 = System.currentTimeMillis();
				// the timestamp defeats caching of the welcome image
				String indexpath="http://app.example/images/adv/welcome_img.png?"+System.currentTimeMillis();
				ImageLoader.getInstance().displayImage(indexpath, index,options1);

				BaseUtils.doURLLog("引导页图片", indexpath);
				Param param=new Param();
				String url=null;
				if(userInfo==null){
					param.setUserid("0");
					url=URLUtils.getUrlPathByUrlNum(URLUtils.HOME_LIST_NUM, param);
				}else{
					param.setUserid(userInfo.getVcid());
					url=URLUtils.getUrlPathByUrlNum(URLUtils.HOME_LIST_NUM, param);
				}
				BaseUtils.doURLLog("引导页加载首页列表", url);
				try {
					// The Handler is created on the UI thread during onCreate, so handleMessage
					// and the navigation it starts run on that thread.
					m_wjsonUtils.getHomeJsonList(userInfo, url, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							long time2 = System.currentTimeMillis();
							useTime = time2 -time1;
							switch (msg.what) {
								// what 0 yields an empty list and what 1 carries the list in obj;
								// any other value leaves datas as it was, which may still be null.
								case 0:
									datas = new ArrayList<>();
									break;
								case 1:
									datas = (List<HomeJson>) msg.obj;
									break;
								default:
									break;
							}
							// the splash screen stays visible for at least two seconds
							if(useTime >= 2000){
								try {
									Intent intent = new Intent(
											IndexActivity.this,
											HomeActivity.class );
									intent.putExtra("datas",(Serializable)datas);
									startActivity(intent );
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								// Example: a result that arrives after 600 ms waits a further 1400
								// ms, so the splash lasts 2000 ms in total.
								final long delayMillis = 2000-useTime;
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										try {
											Intent intent = new Intent(
													IndexActivity.this,
													HomeActivity.class );
											intent.putExtra("datas",(Serializable)datas);
											startActivity(intent );
											finish();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, delayMillis );
							}
							
						}
					});
				} catch (Exception e) {
					// If the request cannot even start, HomeActivity opens at once with datas as
					// it stands, normally still null at this point.
					Intent intent = new Intent(
							IndexActivity.this,
							HomeActivity.class );
					intent.putExtra("datas",(Serializable)datas);
					startActivity(intent );
					finish();
				}
			
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, keeping the user on the splash until the
		// navigation runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
