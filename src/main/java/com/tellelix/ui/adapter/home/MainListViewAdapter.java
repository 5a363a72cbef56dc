/*
 * Builds the home screen's list of sections from HomeJson items, each row holding a title bar and
 * an embedded grid backed by MainGridViewAdapter. There are two row layouts. Items whose vcname
 * matches either of the two names tested in getView get the "two" layout, holder and grid mode 2,
 * and all others get the "one" layout with mode 1. Tapping a row's title bar rechecks the saved
 * login. A logged-in user is sent to a column page through HomeActivity.navigateToUrl, and anyone
 * else is sent to LoginActivity.
 */
package com.tellelix.ui.adapter.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.holder.home.MainOneHolder;
import com.tellelix.ui.holder.home.MainTwoHolder;
import com.tellelix.ui.main.HomeActivity;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面的listView共有条目
 * 
 */
public class MainListViewAdapter extends BaseAdapter {
	private Map<Integer, View> rowViews = new HashMap<Integer, View>();// 记录已经加载的每一行
	private Activity activity;
	private List<HomeJson> m_wdatas;
	SharedPreferences spfs;
	UserInfo userInfo;

	public MainListViewAdapter(Activity activity, List<HomeJson> m_wdatas) {
		this.activity = activity;
		this.m_wdatas = m_wdatas;
		// Login data comes from the "meapp_sp_info" preferences. Every click listener reuses this
		// spfs, so a login made after the adapter was built is seen on the next tap.
		spfs = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE);
		userInfo = UserUtils.checkUserAuth(spfs);
	}

	@Override
	public int getCount() {
		return m_wdatas != null ? m_wdatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return m_wdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 主界面的listView共有条目
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = rowViews.get(position);
		MainOneHolder oneHolder = null;
		MainTwoHolder twoHolder = null;

		// Every layout decision below keys off item.getVcname(). A null name throws
		// NullPointerException inside the try, which is caught and printed, and the method then
		// returns whatever itemView holds, possibly null.
		HomeJson item = m_wdatas.get(position);
		try {
			if (itemView == null) {
				// This two-name test is repeated in each branch below. All copies must agree, or a
				// holder of the wrong type is cast or left null.
				if (item.getVcname().equals("头条") || item.getVcname().equals("视频")) {
					twoHolder = new MainTwoHolder();
					itemView = LayoutInflater.from(activity).inflate(R.layout.main_listview_item_two, null);
					ViewUtils.inject(twoHolder, itemView);
					itemView.setTag(twoHolder);
				} else {
					oneHolder = new MainOneHolder();
					itemView = LayoutInflater.from(activity).inflate(R.layout.main_listview_item_one, null);
					ViewUtils.inject(oneHolder, itemView);
					itemView.setTag(oneHolder);
				}
			} else {
				if (item.getVcname().equals("头条") || item.getVcname().equals("视频")) {
					twoHolder = (MainTwoHolder) itemView.getTag();
				} else {
					oneHolder = (MainOneHolder) itemView.getTag();
				}
			}

			/** item title click **/
			if (item.getVcname().equals("头条") || item.getVcname().equals("视频")) {
				twoHolder.g_w_main_topType.setText(item.getVcname());
				twoHolder.item_top_lay.setOnClickListener(new ThreePointClickListener(item));

			} else {

				oneHolder.g_w_main_topType.setText(item.getVcname());
				oneHolder.item_top_lay.setOnClickListener(new ThreePointClickListener(item));
				// For these two APPKEY values, the three-point area is hidden only on the row
				// whose vcname equals the name tested next and is shown on every other one-layout
				// row. For other keys its visibility stays as the layout defines it.
				if (Constants.APPKEY.equals("80001") || Constants.APPKEY.equals("80003")) {
					if (item.getVcname().equals("电影")) {
						oneHolder.g_w_threepoint_lay.setVisibility(View.GONE);
					} else {
						oneHolder.g_w_threepoint_lay.setVisibility(View.VISIBLE);
					}

				}
			}

			if (item.getVcname().equals("头条") || item.getVcname().equals("视频")) {
				// A new grid adapter is built on every bind. The last argument picks the grid
				// mode: 2 for two-layout rows and 1 for the rest.
				MainGridViewAdapter twoGridViewAdapter = new MainGridViewAdapter(activity, item, 2);
				// Keeps the embedded grid from taking focus inside the list row.
				twoHolder.main_type_two_gridview.setFocusable(false);
				twoHolder.main_type_two_gridview.setAdapter(twoGridViewAdapter);
			} else {
				MainGridViewAdapter oneGridViewAdapter = new MainGridViewAdapter(activity, item, 1);
				oneHolder.main_type_one_gridview.setFocusable(false);
				oneHolder.main_type_one_gridview.setAdapter(oneGridViewAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemView;
	}

	/**
	 * Created per row during getView. It keeps that row's HomeJson, so the URL is built from that
	 * item's ntype.
	 */
	private class ThreePointClickListener implements View.OnClickListener {
		HomeJson item;

		public ThreePointClickListener(HomeJson item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {

			// Re-reads the login on every tap instead of trusting the value read in the
			// constructor, and stores the result back in the shared userInfo field.
			userInfo = UserUtils.checkUserAuth(spfs);
			if (userInfo != null) {
				String url = URLUtils.H5_ELSE_SERVERPATH;
				// Maps ntype to a column query. For example, ntype 4 yields H5_ELSE_SERVERPATH +
				// "?column=movie", while ntype 6 switches the base to H5_VIDEO_SERVERPATH before
				// adding "?column=video". An ntype not listed leaves the base path unchanged.
				switch (item.getNtype()) {
				case 2:
					url += "?column=music";
					break;
				case 4:
					url += "?column=movie";
					break;
				case 20:
					url += "?column=radio";
					break;
				case 23:
					url += "?column=lesson";
					break;
				case 21:
					url += "?column=news";
					break;
				case 25:
					url += "?column=cinema";
					break;
				case 5:
					url += "?column=tv";
					break;
				case 6:
					url = URLUtils.H5_VIDEO_SERVERPATH;
					url += "?column=video";
					break;
				case 19:
					url += "?column=vmovie";
					break;
				case 7:
					url += "?column=book";
					break;
				case 8:
					url += "?column=anime";
					break;
				}
				// Appends user id, member info, app key, user name, pay channel, a fixed page and
				// platform flag, and then the query suffix from BaseUtils.getUrlSuffix.
				url += "&userid=" + userInfo.getVcid() + "&userservice=" + userInfo.getVcmemberinfo() + "&appkey="
						+ Constants.APPKEY + "&username=" + userInfo.getUsername() + "&channel_pay="
						+ userInfo.getChannel_pay() + "&zpage=index&from=android&"
						+ BaseUtils.getUrlSuffix(activity);
				// After logging the URL, navigation casts activity to HomeActivity. The adapter
				// must therefore be built with a HomeActivity, or the tap throws
				// ClassCastException.
				BaseUtils.doURLLog("---------url---------", url);
				((HomeActivity) activity).navigateToUrl(url);
			} else {
				// When no login is found, opens the login screen. The column URL is only built on
				// a later tap once login data exists.
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}

		}

	}

}
