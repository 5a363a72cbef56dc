/*
 * Presents a full-screen bottom menu popup holding the user's avatar and name plus a grid of
 * actions, and turns each choice into a message sent to the Handler given at construction. xUtils'
 * ViewUtils.inject fills the annotated fields from the inflated layout, so those fields are usable
 * only after the constructor's inject call. show plays the enter animation and refreshes the user
 * area. dismiss plays the exit animation and closes the popup once it ends.
 */
package com.tellelix.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.adapter.home.GridViewAdapter;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.circleimageview.CircularImage;

public class PopMenu implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.menu_gridview)
	private GridView menuGrid;
	@ViewInject(R.id.popmenu_big_rel)
	private FrameLayout popmenu_big_rel;
	@ViewInject(R.id.user_img)
	private CircularImage user_img;
	@ViewInject(R.id.user_info_lin)
	private LinearLayout user_info_lin;
	@ViewInject(R.id.user_info_tv)
	private TextView userInfoTv;
	@ViewInject(R.id.pop_back_img)
	private ImageView pop_back_img;
	@ViewInject(R.id.pop_empty)
	private ImageView pop_empty;
	/**
	 * Message what codes sent to myHandler; the handler's owner decides what each one does.
	 */
	public static final int user_login = 9;
	public static final int user_info = 10;
	public static final int add_bookmark = 11;
	public static final int bookmarks = 12;
	public static final int setting = 13;
	public static final int download = 14;
	public static final int exit = 15;

	SharedPreferences sp = null;
	private Context mContext;
	private Handler myHandler;
	private PopupWindow popupWindow;
	private View view;
	BitmapUtils bitmapUtils;
	UserInfo userInfo;
	private Animation mEnterAction, mExitAction;
	private GridViewAdapter gridViewAdapter;
	 
	public PopMenu(Context context, Handler mhandler) {
		mContext = context;
		myHandler = mhandler;
		// The context must be an Activity, because its layout inflater is used here.
		view = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.popmenu, null);
		ViewUtils.inject(this, view);

		sp = SPUtils.getInstance(mContext, "meapp_sp_info", Context.MODE_PRIVATE);
		bitmapUtils = new BitmapUtils(mContext,Constants.IMAGECACHEPATH);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_user);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_user);
		mEnterAction = AnimationUtils.loadAnimation(mContext,R.anim.toolbar_popup);
		mExitAction = AnimationUtils.loadAnimation(mContext,R.anim.toolbar_popdown);
		pop_empty.setOnClickListener(this);
		user_info_lin.setOnClickListener(this);
		pop_back_img.setOnClickListener(this);
		gridViewAdapter = new GridViewAdapter(mContext);
		menuGrid.setAdapter(gridViewAdapter);
		menuGrid.setOnItemClickListener(this);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		// On older platform versions a PopupWindow reacts to outside touches and the back key only
		// when it has a background, hence the empty BitmapDrawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// The root view must be focusable in touch mode to receive the menu key in the listener
		// below. The menu key closes a showing popup and consumes the event; other keys pass
		// through.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& popupWindow.isShowing()) {
					dismiss();
					flag = true;
				}
				return flag;
			}
		});
	}

	public void show(View parent) {
		int[] location = new int[2];
		popmenu_big_rel.startAnimation(mEnterAction);
		// userInfo is refreshed on every show and is read later by onClick to choose between the
		// login and profile messages.
		userInfo = UserUtils.checkUserAuth(sp);
		if(userInfo==null){
			user_img.setImageResource(R.drawable.default_user);
			userInfoTv.setText("立即登录");
		}else{ 
			bitmapUtils.display(user_img, userInfo.getImgPath());
			BaseUtils.doURLLog("userInfo.getImgPath()----------------", userInfo.getImgPath());
		    // The nickname is shown unless it is null or the string "0"; in those cases the
		    // username is shown instead.
		    userInfoTv.setText(
		    		!(userInfo.getNickname()==null) && !(userInfo.getNickname().equals("0"))
		    		?
		    		userInfo.getNickname()
		    		:
		    		userInfo.getUsername()
		    		);
		}
		parent.getLocationOnScreen(location);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,0);
		popupWindow.update();
	}

	public void dismiss() {
		// Each call replaces the previous listener. The close is posted rather than run inside
		// onAnimationEnd, so the popup is removed after the animation callback returns. new
		// Handler() binds to the calling thread's looper, so this must run on a thread that has
		// one, such as the UI thread.
		mExitAction.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable() {
					public void run() {
						popupWindow.dismiss();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
		});
		popmenu_big_rel.startAnimation(mExitAction);
	}

	public boolean isShow() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 closes with the exit animation, positions 1 to 4 close at once without it,
		// and any other position does nothing.
		switch (position) {
		case 0:
			myHandler.sendEmptyMessage(add_bookmark);
			dismiss();
			break;
		case 1:
			myHandler.sendEmptyMessage(bookmarks);
			popupWindow.dismiss();
			break;
		case 2:
			myHandler.sendEmptyMessage(setting);
			popupWindow.dismiss();
			break;
		case 3:
			myHandler.sendEmptyMessage(download);
			popupWindow.dismiss();
			break;
		case 4:
			myHandler.sendEmptyMessage(exit);
			popupWindow.dismiss();
			break;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pop_empty:
			dismiss();
			break;
		case R.id.user_info_lin:
        	// Sends user_login when no signed-in user was found at the last show and user_info
        	// otherwise, then animates the menu out.
        	if(userInfo == null){
    			myHandler.sendEmptyMessage(user_login);
        	}else{
    			myHandler.sendEmptyMessage(user_info);
        	}
		dismiss();
		break;
		case R.id.pop_back_img:
			dismiss();
			break;
		}
	}

}
