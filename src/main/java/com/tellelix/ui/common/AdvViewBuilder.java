/*
 * Builds a banner carousel inside a given header view. The constructor sizes the RollGallery to
 * the screen width, keeping the aspect ratio of a bundled placeholder image, and sets up a
 * BitmapUtils loader with that placeholder. initAdv first shows any list cached in the local
 * SaveData row, then fetches the list with an HTTP GET and shows it again. For type 21 the
 * response holds AdvVol items, which are mapped to Json and not cached; for other types the raw
 * response is written back to SaveData. The private showAdv(List) builds the adapter, the
 * indicator dots and the page listener, while the public showAdv(String, listener) hides the
 * gallery and shows one image in its container.
 */
package com.tellelix.ui.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.listener.AdvPageListener;
import com.tellelix.common.model.AdvVol;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.SaveData;
import com.tellelix.ui.adapter.common.AdvinAdapter;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.DBDataUtils;
import com.tellelix.view.RollGallery;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdvViewBuilder {
	private Activity m_wactivity;
	private RollGallery m_wrollGallery;
	View m_wheadView;
	RelativeLayout m_wrollGalleryLay;
	AdvinAdapter m_wdapter=null;
	BitmapUtils m_wbitmapUtils=null;
	private LinearLayout m_wpoints;
	AdvPageListener advPageListener = null;
	/**
	 * Screen width in pixels, read once in the constructor and shared by the adapter and both
	 * height calculations.
	 */
	private int m_ndisplayWidth = 0;
	/**
	 * Read only by showAdv(List), so it must be set before cached or fetched data arrives to take
	 * effect.
	 */
	private boolean haveMarginBottom = false;						
	private boolean m_bIsScroll = true;
	/**
	 * -1 picks the home placeholder for sizing; 21 switches the response format and skips caching;
	 * the value is also handed to AdvPageListener.
	 */
	private int m_ntype;
	private Gson gson = new Gson();
	public AdvViewBuilder(Activity  activity,View  headView,boolean isScroll,int type){
		this.m_wactivity = activity;
		this.m_wheadView = headView;
		this.m_bIsScroll = isScroll;
		this.m_ntype = type;
		m_wrollGallery = (RollGallery)m_wheadView.findViewById(R.id.rollGallery);
		m_ndisplayWidth = BaseUtils.getScreen(m_wactivity).getWidth();
		InputStream is = null;
		if (m_ntype == -1) {
			is = m_wactivity.getResources().openRawResource(R.drawable.default_home_adv);
		} else {
			is = m_wactivity.getResources().openRawResource(R.drawable.default_adv);
			if (type == 21) {
				is = m_wactivity.getResources().openRawResource(R.drawable.default_adv);
			}
		}
		// Only the placeholder's dimensions are used here, to derive the gallery height.
		Bitmap resBitmap = BitmapFactory.decodeStream(is);
		float bmpWidth = resBitmap.getWidth();
		float bmpHeight = resBitmap.getHeight();
		float scaleWidth = m_ndisplayWidth;
		// Float math keeps the ratio, because integer division of 200 by 640 would give 0. For a
		// 640x200 placeholder on a 1080-pixel screen: 200 / 640 * 1080 = 337.5, cast to 337.
		float scaleHeight = bmpHeight / bmpWidth * scaleWidth;
		m_wrollGallery.setLayoutParams(new RelativeLayout.LayoutParams((int)scaleWidth, (int)scaleHeight));
        
		// Images are cached under Constants.IMAGECACHEPATH, and default_adv is shown both while
		// loading and when loading fails.
		m_wbitmapUtils = new BitmapUtils(activity,Constants.IMAGECACHEPATH); 
		m_wbitmapUtils.configDefaultLoadFailedImage(R.drawable.default_adv); 
		m_wbitmapUtils.configDefaultLoadingImage(R.drawable.default_adv);
	}
	
	/**
	 * 加载轮播广告
	 */
	public void initAdv(String advUrl) {
		// 加载本地缓存的数据
		try {
			// The cache is read first so a banner can appear before the network answers; parse or
			// database errors are only printed and the request still goes out.
			SaveData saveData = DBDataUtils.getInstance().findFirst(Selector.from(SaveData.class));
			if (saveData != null) {
				List<Json> datas = gson.fromJson(saveData.getAdvList(), new TypeToken<List<Json>>(){}.getType());
				// 显示广告
				if (datas != null && datas.size() > 0) {
					showAdv(datas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// send is asynchronous, so showAdv can run twice: once from the cache above and once from
		// the response, each rebuilding the adapter and dots.
		HttpUtils m_whttpUtil = new HttpUtils();
		
		String url = advUrl + "?"
				+ BaseUtils.getUrlSuffix(m_wactivity);
		
		m_whttpUtil.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									List<Json> datas = new ArrayList<Json>();
									// AdvVol fields map onto Json as nid to nid, vcmemo to vcname
									// and vcimage to vcimgurl; the mapped list is not cached.
									if (m_ntype == 21) {
										List<AdvVol> list = gson.fromJson(responseInfo.result, new TypeToken<List<AdvVol>>(){}.getType());
										for (AdvVol v : list) {
											// 跳过进入门户的广告
											if (v.getVccol01().equals("http://portal.example/") && v.getVcmemo().equals("客户端点击进入门户")) {
												continue;
											}
											Json j = new Json();
											j.setNid(v.getNid());
											j.setVcname(v.getVcmemo());
											j.setVcimgurl(v.getVcimage());
											datas.add(j);
										}
									} else {
										// Only this branch caches, storing the raw response string
										// so initAdv can parse it again on the next call.
										datas = gson.fromJson(responseInfo.result, new TypeToken<List<Json>>(){}.getType());
										try {
											SaveData saveData = DBDataUtils.getInstance().findFirst(Selector.from(SaveData.class));
											if (saveData != null) {
												saveData.setAdvList(responseInfo.result);
												// Only the first SaveData row is used; the listed
												// columns are written back, with advList now holding
												// the new response.
												DBDataUtils.getInstance().update(saveData, "mId", "advList", "websiteList", "data");
											} else {
												// 保存广告到本地
												DBDataUtils.getInstance().save(new SaveData(responseInfo.result, "", ""));
											}
										} catch(Exception e) {
											e.printStackTrace();
										}
									}
									
									
									// 显示广告
									if (datas != null && datas.size() > 0) {
										showAdv(datas);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On failure the message is only printed, so a banner built from
								// the cache stays.
								System.out.println(msg);
							}
						});
	}
	
	
	
	
	
	/**
	 * 只显示单独一张图片的广告  点击能跳出去
	 * @param singleImgPath 图像路径
	 * @param click  通用跳出去
	 */
	public void showAdv(String singleImgPath,View.OnClickListener  click){
		// The carousel is hidden, and the image is loaded into the container layout itself; the
		// URL gets the same query suffix as the carousel request.
		m_wrollGallery.setVisibility(View.GONE);
		m_wrollGalleryLay   = (RelativeLayout) m_wheadView.findViewById(R.id.rollGallery_lay);
	    singleImgPath=  singleImgPath+"?"+BaseUtils.getUrlSuffix(m_wactivity);
		BaseUtils.doURLLog("单独一张图片的广告", singleImgPath);;
		//显示图片
		m_wbitmapUtils.display(m_wrollGalleryLay, singleImgPath);
		//设置点击监听
		m_wrollGalleryLay.setOnClickListener(click);
		
		// The height always comes from default_adv, whatever m_ntype is. LinearLayout params are
		// used, matching a LinearLayout parent of the container.
		Bitmap resBitmap = BitmapFactory.decodeStream(m_wactivity.getResources().openRawResource(R.drawable.default_adv));
        float bmpWidth = resBitmap.getWidth();
        float bmpHeight = resBitmap.getHeight();
        float scaleWidth = m_ndisplayWidth;
		float scaleHeight = bmpHeight / bmpWidth * scaleWidth;
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams((int)scaleWidth, (int)scaleHeight);
		m_wrollGalleryLay.setLayoutParams(p);
	}
	
	
	/**
	 * 加载可轮播效果的广告
	 */
	private void showAdv(List<Json> advList) {
		m_wrollGalleryLay   = (RelativeLayout) m_wheadView.findViewById(R.id.rollGallery_lay);
		// 设置广告底部距离
		if (haveMarginBottom) {
			// Replaces the container's params with full width, wrap-content height and a 5dp
			// bottom margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin=(int)BaseUtils.dip2px(m_wactivity, 5f);
			m_wrollGalleryLay.setLayoutParams(params);
		}
		// The dots are built before the listener is created, because AdvPageListener receives
		// m_wpoints along with the normal and focused dot drawables.
		m_wdapter=new AdvinAdapter(m_wactivity,advList, m_ndisplayWidth);
		// 添加相应图片的点
		initAdvPoints(advList);
		//设置适配器
		m_wrollGallery.setAdapter(m_wdapter);
		//设置广告点击监听
		advPageListener = new AdvPageListener(
				m_wactivity,advList, m_wpoints, 
				R.drawable.advinfo_normal,
				R.drawable.advinfo_focused,
				m_ntype);
		// A single listener object handles both item clicks and selection changes.
		m_wrollGallery.setOnItemClickListener(advPageListener);
		m_wrollGallery.setOnItemSelectedListener(advPageListener);
		
		//设置Touch监听
		m_wrollGallery.setOnTouchListener(m_wrollGallery);
		
	}
	
	/**
	 * 初始化点
	 */
	private void initAdvPoints(List<Json> advList) {
		m_wpoints = (LinearLayout)m_wheadView.findViewById(R.id.points);
		// Clearing first stops dots from piling up when the cache and the network both call
		// showAdv.
		m_wpoints.removeAllViews();
		for (int i = 0; i < advList.size(); i++) {
            ImageView localImageView = new ImageView(m_wactivity);
            // Each dot's view id equals its list index, and it is inserted at that same index.
            localImageView.setId(i);
            ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
            localImageView.setScaleType(localScaleType);
            // Each dot is a 6dp square with 3dp side and 6dp vertical margins, so it takes 12dp of
            // row width.
            float width = BaseUtils.dip2px(m_wactivity, 6f);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams((int) width, (int) width);
            localLayoutParams.topMargin=(int)BaseUtils.dip2px(m_wactivity, 6f);
            localLayoutParams.leftMargin=(int)BaseUtils.dip2px(m_wactivity, 3f);
            localLayoutParams.bottomMargin=(int)BaseUtils.dip2px(m_wactivity, 6f);
            localLayoutParams.rightMargin=(int)BaseUtils.dip2px(m_wactivity, 3f);
            
            localImageView.setLayoutParams(localLayoutParams);
            localImageView.setImageResource(R.drawable.advinfo_normal);
            m_wpoints.addView(localImageView, i);
        }
	}

	public boolean isHaveMarginBottom() {
		return haveMarginBottom;
	}

	public void setHaveMarginBottom(boolean haveMarginBottom) {
		this.haveMarginBottom = haveMarginBottom;
	}
	
}
