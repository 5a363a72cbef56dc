/*
 * Shows one recommended app in full. onCreate takes the AppRecommend passed under the
 * "apprecommend" extra and builds the screen through DetailActivityHelper, with the app name as
 * title. It then injects the annotated views, and initView fills them: icon, name, rating, type,
 * version, size, update time, description and a horizontal strip of images. The download button
 * hands the app's file path to the system as a view intent.
 */
package com.tellelix.ui.apprecommend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.AppRecommend;
import com.tellelix.ui.adapter.apprecommend.AppRecommendImageAdapter;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.view.HorizontalListView;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.util.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐详情界面
 */
public class AppDetailActivity extends SwipeBackActivity {
	@ViewInject(R.id.appdetail_icon)         ImageView     m_wappdetail_icon;
	@ViewInject(R.id.app_cnname)             TextView      m_wapp_cnname;
	@ViewInject(R.id.apprecommend_detail_starBar) RatingBar    m_wapprecommend_detail_starBar;
	@ViewInject(R.id.app_type)               TextView      m_wapp_type;
	@ViewInject(R.id.app_version)            TextView      m_wapp_version;
	@ViewInject(R.id.app_size)               TextView      m_wapp_size;
	@ViewInject(R.id.app_update)             TextView      m_wapp_update;
	@ViewInject(R.id.app_description)        TextView      m_wapp_description;
	@ViewInject(R.id.app_enname)             TextView      m_wapp_enname;
	@ViewInject(R.id.apprecommend_detail_download)  TextView      m_wapprecommend_detail_download;
	@ViewInject(R.id.horizontalListView)     HorizontalListView horizontalListView;
	@ViewInject(R.id.hlv_lay)                LinearLayout      hlv_lay;
	
	/**
	 * Used for the icon load; default_music2 is shown while loading, for an empty URI and on
	 * failure.
	 */
	DisplayImageOptions options;
	AppRecommendImageAdapter adapter;
	
	AppRecommend ar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle b= getIntent().getExtras();
		// The rest of the screen depends on ar: its name becomes the title on the next statement,
		// and initView reads every field from it.
		this.ar=b!=null?(AppRecommend)b.getSerializable("apprecommend"):null;
		DetailActivityHelper helper=new DetailActivityHelper(this, R.layout.apprecommend_detail_layout, R.drawable.backbtn_selector, 
				true, null, ar.getVcname(), -1);
		View view=helper.creatView();
		setContentView(view);
		// Injection has to come before initView, because the @ViewInject fields are unset until
		// then.
		ViewUtils.inject(this,view);
	
		initView();
		setForbidView(hlv_lay);
	}
	
	private void initView() {
		//init icon
		BaseUtils.Rect rect=BaseUtils.calculateLeftRect( this, R.drawable.default_music2, 0.27f);
		LinearLayout.LayoutParams icon_linearParams =
				new LinearLayout.LayoutParams(rect.getWidth(),rect.getHeight());
		m_wappdetail_icon.setLayoutParams(icon_linearParams);
		// RGB_565 stores 2 bytes per pixel instead of 4, and loaded icons are cached both in
		// memory and on disk.
		options= new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_music2)
				.showImageForEmptyUri(R.drawable.default_music2)
				.showImageOnFail(R.drawable.default_music2)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The suffix from BaseUtils is appended as the query string of the icon URL.
		ImageLoader.getInstance().displayImage(ar.getVcimagepath()+"?"+BaseUtils.getUrlSuffix(this), m_wappdetail_icon, options);
		
		
		// A name without a second part after "-" is shown whole. Only the
		// second part gets the smaller font span.
		String[] nameParts=ar.getVcname().split("-");
		// Only the first two parts are used, so "a-b-c" is shown as "a-b".
		if(nameParts.length>1){
			m_wapp_cnname.setText(nameParts[0]+"-"+Html.fromHtml("<span style='font-size:12px;'>"+nameParts[1]+"</span>"));
		}else{
			m_wapp_cnname.setText(ar.getVcname());
		}
		
		// nflower is used directly as the rating bar's progress value.
		m_wapprecommend_detail_starBar.setProgress(ar.getNflower());
		
		m_wapp_type.setText("类型："+ar.getVctype());
		
		m_wapp_version.setText("版本："+ar.getVcversion());
		
		// vccol01 holds the size and gets an "M" appended, so 12 is shown as "大小：12M".
		m_wapp_size.setText("大小："+ar.getVccol01()+"M");
		
		m_wapp_update.setText("更新："+ar.getDupdatetime());
		
		m_wapp_description.setText(ar.getVcmemo());
		// Up to four image paths come from vccol02, vccol03, vccol04 and vccol15, in that order;
		// null fields are skipped.
		List<String> imgs=new ArrayList<String>();
		if(ar.getVccol02()!=null && ar.getVccol02().endsWith("")){
			imgs.add(ar.getVccol02());
		}
		if(ar.getVccol03()!=null && ar.getVccol03().endsWith("")){
			imgs.add(ar.getVccol03());
		}
		if(ar.getVccol04()!=null && ar.getVccol04().endsWith("")){
			imgs.add(ar.getVccol04());
		}
		if(ar.getVccol15()!=null && ar.getVccol15().endsWith("")){
			imgs.add(ar.getVccol15());
		}
		//init imges;
		BaseUtils.Rect r=BaseUtils.calculateByBili(this, 2, 30, R.drawable.default_appimg);
		// The strip spans the full width, and its height comes from r, the same Rect the adapter
		// gets for each image.
		LinearLayout.LayoutParams every_linearParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,r.getHeight());
		horizontalListView.setLayoutParams(every_linearParams);
		
		adapter=new AppRecommendImageAdapter(this, imgs, r);
		horizontalListView.setAdapter(adapter);
	}
	@OnClick(R.id.apprecommend_detail_download)
	public void click(View view) {
		// The system chooses which app handles the file path URI.
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(ar.getVctdfilepath()));
		startActivity(in);
	};
}
