/*
 * Shows a bottom-anchored popup that lists the open browser tabs held in a shared list of
 * CustomWebView objects, and lets the user pick, close or add a tab. The constructor takes the
 * host activity's parallel per-tab lists of layouts and views, inflates and injects the popup
 * layout, and shows it at once with an enter animation. Selecting, adding and removing tabs are
 * reported to the host as handler messages whose what codes are the public constants. Removal
 * edits every parallel list at the same index, so the lists must stay aligned. dismiss plays the
 * exit animation and closes the window when it ends.
 */
package com.tellelix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.utils.ApplicationUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.view.components.CustomWebView;

import java.util.List;

public class PopWindowAddNewPage implements View.OnClickListener {
	private PopupWindow popupWindow;
	private Context context;
	/**
	 * Message code sent to the host handler when the add button is pressed with eight or fewer
	 * tabs open.
	 */
	public static final int ADDNEWPAGE = 30;
	private Handler handler;
	private Animation mEnterAction, mExitAction;
	private LayoutInflater inflater;
	@ViewInject(R.id.linAddButton)
	private ImageView linAddButton;
	@ViewInject(R.id.mListView)
	private ListView mListView;
	@ViewInject(R.id.pop_empty)
	private ImageView pop_empty;
	@ViewInject(R.id.pop_list_rel)
	private RelativeLayout pop_list_rel;
	/**
	 * Message code sent after a tab other than the only one has been removed from all parallel
	 * lists.
	 */
	public static final int RemoveLabelPage = 26;
	/**
	 * this handler use for Adapter item select.send message to mainui refresh
	 * webview.
	 */
	public static final int SELECTPage = 27;

	private AddNewItemAdapter mAddNewItemAdapter;
	/**
	 * Static, so every instance shares one tab list; each constructor overwrites it with the list
	 * passed in, and the adapter reads it directly for its count and items.
	 */
	public static List<CustomWebView> mWebViews;
	private View view;
	/**
	 * Message code sent when the only remaining tab is closed, after which the popup dismisses
	 * itself.
	 */
	public static final int LoadHomelPage = 37;
	/**
	 * Parallel per-tab lists: index i in each belongs to the same tab as index i of mWebViews, and
	 * removWebView relies on this.
	 */
	public List<RelativeLayout> nonVideoLayouts;
	public List<FrameLayout> videoLayouts;
	private List<RelativeLayout> mHomeScrollRels;
	private List<RelativeLayout> mWebviewRels;
	public static ViewFlipper mViewFlipper;
	private List<RelativeLayout> top_views;
	private List<TextView> top_title_tvs;
	private List<ImageView> search_imgs;
	/**
	 * Row height: 50dp, converted to pixels in the constructor.
	 */
	private int listviewHeight;
	private int listHight;
	/**
	 * Pixel height estimate: 82dp for the fixed part plus one row per tab, reduced by one row in
	 * removWebView.
	 */
	private int height;

	@SuppressLint("ParserError")
	public PopWindowAddNewPage(Context context, Handler myHandler,
			List<RelativeLayout> nonVideoLayouts,
			List<CustomWebView> mWebViews,
			List<FrameLayout> videoLayouts,
			List<RelativeLayout> homeScrollRels, List<RelativeLayout> webviewRels,
			ViewFlipper mViewFlipper, View parent, List<RelativeLayout> top_views,
			List<TextView> top_title_tvs, List<ImageView> search_imgs) {

		this.context = context;
		this.handler = myHandler;
		this.nonVideoLayouts = nonVideoLayouts;
		PopWindowAddNewPage.mWebViews = mWebViews;
		this.videoLayouts = videoLayouts;
		mHomeScrollRels = homeScrollRels;
		mWebviewRels = webviewRels;
		PopWindowAddNewPage.mViewFlipper = mViewFlipper;
		this.top_views = top_views;
		this.top_title_tvs = top_title_tvs;
		this.search_imgs = search_imgs;
		// The context must be an Activity here and a HomeActivity in dismiss and the dismiss
		// listener, or these casts throw ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
		view = inflater.inflate(R.layout.add_newpage_view, null);
		// Fills the @ViewInject fields from the inflated view; the listener calls below need them
		// set first.
		ViewUtils.inject(this, view);
		// 浮动动画
		mEnterAction = AnimationUtils.loadAnimation(context,
				R.anim.toolbar_popup);
		mExitAction = AnimationUtils.loadAnimation(context,
				R.anim.toolbar_popdown);
		pop_empty.setOnClickListener(this);
		linAddButton.setOnClickListener(this);
		listviewHeight = 50;
		listviewHeight = (int) BaseUtils.dip2px(context, listviewHeight);
		listHight = 0;
		// Each pass assigns the same product, so listHight ends as tab count times row height;
		// with 3 tabs and a 100 px row it is 300.
		for (int i = 0; i < mWebViews.size(); i++) {
			listHight = mWebViews.size() * listviewHeight;
		}
		height = (int) BaseUtils.dip2px(context, 82) + listHight;
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		mAddNewItemAdapter = new AddNewItemAdapter();
		mListView.setAdapter(mAddNewItemAdapter);

		// getHeight still returns the WRAP_CONTENT constant given to the constructor, so the new
		// height is the parent's top edge on screen minus that constant.
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindow.setHeight(location[1] - popupWindow.getHeight());

		// The enter animation runs on the inner list container, not on the window itself.
		pop_list_rel.startAnimation(mEnterAction);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,
				(int) BaseUtils.dip2px(context, 48));
		// 把listview 自动定位到最下面
		mListView.setSelection(mWebViews.size() - 1);
		// 不接受外部的点击
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		// 设置是否获得焦点
		popupWindow.setFocusable(false);
		popupWindow.update();
		// Closing by any route, including the system, re-enables touch handling on the host
		// activity.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((HomeActivity) context).isAllowTouch = true;
			}
		});
		// Lets the root view take focus so it receives the MENU key below; the key is consumed
		// only when it actually closed the popup.
		view.setFocusableInTouchMode(true);
		// MENU 键关闭弹窗
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isTouch = false;
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (popupWindow != null && popupWindow.isShowing()) {
						dismiss();
						isTouch = true;
					}
				}
				return isTouch;
			}
		});
	}

	/**
	 * Scrolls to the tab index that the host marks as selected; removal may set this to -1,
	 * meaning none.
	 */
	public void setSelection() {
		mListView.setSelection(HomeActivity.selectePosition);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pop_empty:
			dismiss();
			break;
		case R.id.linAddButton:
			// 增加标签
			if (mWebViews.size() > 8) {
				Toast.makeText(context, "标签已满", Toast.LENGTH_SHORT).show();
			} else {
				handler.sendEmptyMessage(ADDNEWPAGE);
				dismiss();
			}
			break;
		}
	}

	/**
	 * Closes the tab at position. If it is the only tab, the selection is cleared, the popup
	 * dismissed and the host asked for the home page, with the lists left untouched. Otherwise the
	 * web view is paused and destroyed and its entry removed from every parallel list and the
	 * ViewFlipper, keeping the indexes aligned, before the adapter refreshes and the host is
	 * notified. Out-of-range positions do nothing.
	 */
	public void removWebView(final int position, CustomWebView currentWebView) {
		if (mWebViews != null && mWebViews.size() > position) {
			// Compares tab count times 50 with the pixel height estimate; when the product is
			// smaller, the estimate loses one row.
			if (mWebViews.size() * 50 < height) {
				height -= listviewHeight;
			}
			if (mWebViews.size() == 1) {
				HomeActivity.selectePosition = -1;
				dismiss();
				handler.sendEmptyMessage(LoadHomelPage);
			} else {
				// Removing the selected tab moves the selection to the previous index (0 becomes
				// -1); removing any other tab clears it to -1, and the adapter then highlights the
				// last row.
				if (position == HomeActivity.selectePosition) {
					HomeActivity.selectePosition = HomeActivity.selectePosition - 1;
				} else {
					HomeActivity.selectePosition = -1;
				}
				currentWebView.doOnPause();

				// destroy is wrapped so that a failure there still lets the lists be trimmed
				// below.
				try {
					currentWebView.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
				nonVideoLayouts.remove(position);
				mWebViews.remove(position);
				videoLayouts.remove(position);
				mHomeScrollRels.remove(position);
				mWebviewRels.remove(position);
				mViewFlipper.removeViewAt(position);
				top_views.remove(position);
				top_title_tvs.remove(position);
				search_imgs.remove(position);
				mAddNewItemAdapter.notifyDataSetChanged();
				handler.sendEmptyMessage(RemoveLabelPage);
			}
			// Runs in both branches; after the selection is cleared it passes -1 to
			// ListView.setSelection.
			setSelection();
		}
	}

	/**
	 * Binds one row per entry in the shared mWebViews and reuses rows through ViewHolder tags.
	 */
	class AddNewItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mWebViews.size();
		}

		@Override
		public Object getItem(int position) {
			return mWebViews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popwindow_addnewpage,
						null);
				holder = new ViewHolder();
				holder.pageimage = (ImageView) convertView
						.findViewById(R.id.pageimage);
				holder.removePage = (ImageView) convertView
						.findViewById(R.id.Remove_label_page);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.pagename);
				holder.addviewpage = (LinearLayout) convertView
						.findViewById(R.id.addviewpage_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Skips binding when the position no longer exists after the list has shrunk.
			if (mWebViews != null && mWebViews.size() > position) {
				final CustomWebView currentWebView = mWebViews
						.get(position);
				// With no explicit selection the last tab is drawn as current; otherwise only the
				// row at the selected index is.
				if (HomeActivity.selectePosition == -1) {
					if (position == mWebViews.size() - 1) {
						holder.addviewpage
								.setBackgroundResource(R.drawable.addpopwindow_secelet);
						holder.removePage
								.setImageResource(R.drawable.error_pressed_icon);
					} else {
						holder.addviewpage
								.setBackgroundResource(R.drawable.addpopwindow_item_bg);
						holder.removePage
								.setImageResource(R.drawable.error_normal_icon);
					}
				} else {

					if (HomeActivity.selectePosition == position) {
						holder.addviewpage
								.setBackgroundResource(R.drawable.addpopwindow_secelet);
						holder.removePage
								.setImageResource(R.drawable.error_pressed_icon);
					} else {
						holder.addviewpage
								.setBackgroundResource(R.drawable.addpopwindow_item_bg);
						holder.removePage
								.setImageResource(R.drawable.error_normal_icon);
					}
				}
				// Null, empty and the two about: placeholder titles fall back to the localized
				// home label.
				String value = currentWebView.getTitle();
				if (value != null && value.length() > 0
						&& !value.equals("about:start")
						&& !value.equals("about:blank")) {
					holder.mTitle.setText(value);
				} else {
					holder.mTitle.setText(context.getResources().getString(
							R.string.home));
				}
				// The favicon is shown only when the page has one and its title is not the home
				// label; home-labelled rows always show the app logo.
				BitmapDrawable favicon = getNormalizedFavicon(currentWebView);
				if (currentWebView.getFavicon() != null && !(holder.mTitle.getText()
								.equals(context.getResources().getString(R.string.home)))) {
					holder.pageimage.setImageDrawable(favicon);
				} else {
					holder.pageimage.setImageResource(R.drawable.logo);
				}

				holder.addviewpage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The row index travels in msg.obj as a boxed Integer, and the popup
						// closes after posting it.
						Message msg = new Message();
						msg.what = SELECTPage;
						msg.obj = position;
						handler.sendMessage(msg);
						dismiss();
					}
				});
				// Uses the position and view captured at bind time; the removal calls
				// notifyDataSetChanged, which rebinds rows with current indexes.
				holder.removePage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						removWebView(position, currentWebView);
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Redraws the favicon into a square bitmap sized by ApplicationUtils.getImageButtonSize so
	 * that all row icons match; with no favicon it returns the drawable wrapping null, which the
	 * caller does not display.
	 */
	private BitmapDrawable getNormalizedFavicon(CustomWebView currentWebView) {
		int imageButtonSize = 0;
		BitmapDrawable favIcon = new BitmapDrawable(context.getResources(),
				currentWebView.getFavicon());
		if (currentWebView.getFavicon() != null) {
			imageButtonSize = ApplicationUtils.getImageButtonSize((Activity) context);
			Bitmap bm = Bitmap.createBitmap(imageButtonSize, imageButtonSize,
					Bitmap.Config.ARGB_4444);
			final Canvas canvas = new Canvas(bm);
			favIcon.setBounds(0, 0, imageButtonSize, imageButtonSize);
			favIcon.draw(canvas);
			favIcon = new BitmapDrawable(context.getResources(), bm);
		}
		return favIcon;
	}

	/**
	 * Row views cached as the convertView tag so reused rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView pageimage;
		TextView mTitle;
		ImageView removePage;
		LinearLayout addviewpage;
	}

	/**
	 * Restores touch on the host at once, then animates the list container out and closes the
	 * window only when that animation ends.
	 */
	public void dismiss() {
		((HomeActivity) context).isAllowTouch = true;
		mExitAction.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting moves the dismissal out of the animation callback to a later turn of the
				// calling thread's looper.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						popupWindow.dismiss();
					}
				});
			}
		});
		pop_list_rel.startAnimation(mExitAction);
	}

	/**
	 * True while the window exists and is on screen.
	 */
	public boolean isShow() {
		return popupWindow != null && popupWindow.isShowing();
	}
}
