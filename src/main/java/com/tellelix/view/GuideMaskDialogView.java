/*
 * Shows a full-window overlay that steps through a series of guide images, one per tap or back
 * press, and closes after the last one. initGuide checks a per-page "already shown" flag in the
 * "meapp_sp_info" preferences. If the flag is unset, it builds the images through addPicToView,
 * sets the flag and returns true. nowShowImgPosition is shared by the click listener, onKeyDown
 * and showPic, and showPic shows only the image at that index.
 */
package com.tellelix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.SPUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideMaskDialogView extends Dialog {
	private Context context;
	/**
	 * Number of guide images; each array passed to initGuide needs at least this many entries.
	 */
	private int guideNum;
	private View view;
	private RelativeLayout guide_mask_lay;
	
	private int nowShowImgPosition = 0;//当前显示的图片pos
	private List<ImageView> ivs = new ArrayList<ImageView>();
	
	public GuideMaskDialogView(Context context) {
		super(context);
	}
	
	public GuideMaskDialogView(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Only this constructor sets context and guideNum and inflates the layout, so initGuide needs
	 * a dialog built through it.
	 */
	public GuideMaskDialogView(Context context, int theme, int guideNum_) {
		super(context, theme);
		this.context = context;
		this.guideNum = guideNum_;
		
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.guide_mask_view_layout,
                null);
        
        guide_mask_lay = (RelativeLayout) view.findViewById(R.id.guide_mask_lay);
        guide_mask_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With guideNum 3, taps move the index from 0 to 1 to 2; the third tap reaches 3,
				// which is not below 3, so the dialog closes.
				nowShowImgPosition = nowShowImgPosition+1;
				if(nowShowImgPosition<guideNum){
					showPic();
				}else{
					GuideMaskDialogView.this.dismiss();
				}
			}
		});
        
        // The window type follows the same rule as the player dialog: the toast type on one
        // manufacturer's devices, falling back to system alert if that throws, and system alert
        // everywhere else.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
			try {
				GuideMaskDialogView.this.getWindow().setType(
						WindowManager.LayoutParams.TYPE_TOAST);
			} catch (Exception e) {
				GuideMaskDialogView.this.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
		} else {
			GuideMaskDialogView.this.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
        
		GuideMaskDialogView.this.setContentView(view);
	}

	public GuideMaskDialogView(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also advances the guide, and the event is consumed so the default
		// handling does not cancel the dialog.
		if ( keyCode == KeyEvent.KEYCODE_BACK){
			nowShowImgPosition = nowShowImgPosition+1;
			if(nowShowImgPosition<guideNum){
				showPic();
			}else{
				GuideMaskDialogView.this.dismiss();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化遮罩层引导，返回是否显示了引导
	 * picRes：图片资源
	 * width：各图片宽(dip)
	 * height：各图片高(dip)
	 * gravity：各图片在RelativeLayout中的对齐规则
	 * xOffset：各图片X轴偏移(dip)，对齐父布局右边时为右边距，否则为左边距
	 * yOffset：各图片Y轴偏移(dip)，作为上边距
	 * */
	public boolean initGuide(String comePage,int[] picRes, int[] width, int[] height, int[] gravity,int[] xOffset,int[] yOffset){
		boolean guideIsShow = false;
		SharedPreferences isFirstInApp = SPUtils.getInstance(context, "meapp_sp_info", Context.MODE_PRIVATE);//是否首次进入APP
		SharedPreferences.Editor editor = isFirstInApp.edit();
		// A page name not matched by any branch adds nothing and returns false.
		if(comePage.equals("MainActivity")){
			if(!isFirstInApp.getBoolean(Constants.SPKEY_ISFIRSTINHOME, false)){
				addPicToView(picRes,width,height,gravity,xOffset,yOffset);
				// The flag is committed as soon as the images are added, before the user has
				// stepped through them.
				editor.putBoolean(Constants.SPKEY_ISFIRSTINHOME, true);
				editor.commit();
				guideIsShow = true;
			}
		}else
		if(
				comePage.equals("AnimeActivity")||
				comePage.equals("AudiobooksActivity")||
				comePage.equals("MMovieActivity")||
				comePage.equals("MovieActivity")||
				comePage.equals("MusicActivity")||
				comePage.equals("RadioActivity")||
				comePage.equals("VideoActivity")
				){
			if(!isFirstInApp.getBoolean(Constants.SPKEY_ISFIRSTINCOLUMNHOME, false)){
				addPicToView(picRes,width,height,gravity,xOffset,yOffset);
				editor.putBoolean(Constants.SPKEY_ISFIRSTINCOLUMNHOME, true);
				editor.commit();
				guideIsShow = true;
			}
		}else
		if(comePage.equals("SearchActivity")){
			if(!isFirstInApp.getBoolean(Constants.SPKEY_ISFIRSTINSEARCH, false)){
				addPicToView(picRes,width,height,gravity,xOffset,yOffset);
				editor.putBoolean(Constants.SPKEY_ISFIRSTINSEARCH, true);//是否首次处于搜索界面
				editor.commit();
				guideIsShow = true;
			}
		}
		return guideIsShow;
	}
	
	private void addPicToView(int[] picRes, int[] width, int[] height, int[] gravity,int[] xOffset,int[] yOffset){
		for(int i=0;i<guideNum;i++){
			ImageView iv = new ImageView(context);
			iv.setImageBitmap(readBitMap(context, picRes[i]));
			// Sizes and offsets are converted from dip to pixels in place, which overwrites the
			// caller's arrays.
			width[i] = (int)BaseUtils.dip2px(context, width[i]);
			height[i] = (int)BaseUtils.dip2px(context, height[i]);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width[i], height[i]);
			xOffset[i] = (int)BaseUtils.dip2px(context, xOffset[i]);
			yOffset[i] = (int)BaseUtils.dip2px(context, yOffset[i]);
			
			// gravity[i] is used as a RelativeLayout rule verb such as ALIGN_PARENT_RIGHT, and -1
			// is RelativeLayout.TRUE, the value that parent-alignment rules take.
			params.addRule(gravity[i],-1);
			
			params.topMargin = yOffset[i];
			if(gravity[i] == RelativeLayout.ALIGN_PARENT_RIGHT){
				params.rightMargin = xOffset[i];
			}else{
				params.leftMargin = xOffset[i];
			}
			iv.setLayoutParams(params);
			// All images start hidden; showPic then reveals the one at nowShowImgPosition, which
			// is 0 when they are first built.
			iv.setVisibility(View.GONE);
			guide_mask_lay.addView(iv);
			ivs.add(iv);
		}
		showPic();
	}
	
	private void showPic(){
		// Hides every image and then makes visible only the one whose index equals
		// nowShowImgPosition; an index past the end leaves all of them hidden.
		for(int i=0;i<ivs.size();i++){
			ivs.get(i).setVisibility(View.GONE);
			if(i==nowShowImgPosition){
				ivs.get(i).setVisibility(View.VISIBLE);
			}
		}
	}
	
	public  Bitmap readBitMap(Context context, int resId){    
	    BitmapFactory.Options opt = new BitmapFactory.Options();    
	    // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	    opt.inPurgeable = true;    
	    opt.inInputShareable = true;    
	    //获取资源图片    
	    InputStream is = context.getResources().openRawResource(resId);    
	    return BitmapFactory.decodeStream(is,null,opt);    
	}
}
