/*
 * Hosts the home screen. onCreate sets up the sliding menu and top bar through the base class,
 * then passes any "datas" list from the launching intent to a MainFragment as its arguments and
 * installs that fragment first. It then does startup work: an update check guarded by an
 * application-wide flag, a guide overlay, starting AuthService and MinaService, and writing
 * preference values. The back key closes an open side menu; otherwise it asks the user to confirm
 * leaving. Both quit and onDestroy release the shared mp3 dialog.
 */
package com.tellelix.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.tellelix.R;
import com.tellelix.common.AuthService;
import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.HomeJson;
import com.tellelix.ui.base.BaseFragmentActivity;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.GuideMaskDialogView;
import com.tellelix.util.CheckUpdateUtils;
import com.tellelix.utils.SPUtils;

import java.io.Serializable;
import java.util.List;

import mina.MinaService;

public class MainActivity extends BaseFragmentActivity{
    private boolean isExit;
    FragmentManager fm = null;
	FragmentTransaction ft = null;
	//配置文件
	SharedPreferences spfs = null;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setSlidingMenu(true);
		super.setTop(R.drawable.sidebtn_selector, false, null, R.string.greatcontent,100);
		
        SysApplication.getInstance().addActivity(this);
        
        List<HomeJson> datas;
        // Unchecked cast from the intent extra; if the extra is absent, datas is null.
        datas = (List<HomeJson>)getIntent().getSerializableExtra("datas");
        MainFragment mf = new MainFragment();
        Bundle bundle =new Bundle();
        // Only a non-empty list goes into the bundle. Otherwise the fragment gets an empty bundle
        // and fetches the home list itself in readData.
        if(datas != null && !datas.isEmpty()){
        	bundle.putSerializable("datas", (Serializable)datas);
        }
		mf.setArguments(bundle);
        super.setFirstFragment(mf);
        
        spfs = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
        
        //检测版本更新
        if(!MeAppApplication.hasCheckUpdate){
        	// The static flag is set right after the call, so the check runs once while the
        	// process lives, even if this activity is created again.
        	CheckUpdateUtils.checkUpdate(this,"MainActivity");
        	MeAppApplication.hasCheckUpdate = true;
        }
        
        //引导图
      	GuideMaskDialogView gmdv = new GuideMaskDialogView(this, R.style.Fullscreen_Dialog,2);
          
      	// The guide dialog is shown only when initGuide returns true.
      	boolean async = gmdv.initGuide("MainActivity", 
          		new int[]{R.drawable.guide_main,R.drawable.guide_main2}, 
          		new int[]{250,155}, 
          		new int[]{108,66}, 
          		new int[]{9,11}, 
          		new int[]{4,10},
          		new int[]{0,287});
      	if(async){
      		gmdv.show();        		  
      	}
        //启动用户验证服务
        Intent as = new Intent(this,AuthService.class);
		startService(as);
		
        // The key and value travel as one string joined by "&&", written on every onCreate.
        SPUtils.setSharedPreferences(spfs,Constants.SPKEY_ISFIRSTINAPP+"&&false");
        
        //推送服务
      	if(!MinaService.isRunning){
      		Intent intent = new Intent(this,MinaService.class);
      		startService(intent);
      		MinaService.isRunning = true;
      	}
      	//打开推送开关
      	SharedPreferences sharedPrefs = this.getSharedPreferences("meapp_sp_info", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("pushswitch", true);
            editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns true below, so the default back handling never runs. Other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (super.menuIsShow()) {
				super.closeMenu();
			} else {
				View viewcontent = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						MainActivity.this);
				customBuilder.setMessage(R.string.out_confirm);
				customBuilder.setContentView(viewcontent)
				
								.setNegativeButton(getString(R.string.out_no),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										})
								.setPositiveButton(getString(R.string.out_yes),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// quit ends the app through SysApplication before
												// this dialog is dismissed.
												quit();
												dialog.dismiss();
											}
										});
	                CustomDialog dialog = customBuilder.create();
	                dialog.setCanceledOnTouchOutside(true);
	                dialog.show();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	  protected void onDestroy() {
	    // mp3_dialog is a static on the application class, so it is released here as well as in
	    // quit.
	    if(null!=MeAppApplication.mp3_dialog){
	    	MeAppApplication.mp3_dialog.destroyDialog();
	    }
	    super.onDestroy();
	  }
	
	/**
	 * Releases the shared mp3 dialog, then calls SysApplication.exit; this activity registered
	 * itself with that object in onCreate.
	 */
	private  void quit(){
		if(null!=MeAppApplication.mp3_dialog){
			MeAppApplication.mp3_dialog.destroyDialog();
		}
		SysApplication.getInstance().exit();
	}
}
