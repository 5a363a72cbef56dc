/*
 * Shows a screen with two tabs, bookmarks and history, each backed by its own list fragment, under
 * a fixed title and a back button. Each touch event passes through a gesture detector before the
 * normal dispatch.
 */
package com.tellelix.ui.main;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.TabViewBeans;
import com.tellelix.ui.base.BaseTabViewActivity;
import com.tellelix.ui.base.GestureListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class BookmarksHistoryActivity extends BaseTabViewActivity {
	@ViewInject(R.id.toptitleText)
	private TextView toptitleText;
	private GestureDetector mGestureDetector;// 手势识别类
	List<Json> m_walltype;
	private GestureListener gestureListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These Json entries carry only the tab names and are handed to the base class before its
		// onCreate runs.
		m_walltype=new ArrayList<>();
		m_walltype.add(new Json(0, "收藏", null, null, null, 0, null, null, null, null, null, null, null, null, 0));
		m_walltype.add(new Json(0, "历史", null, null, null, 0, null, null, null, null, null, null, null, null, 0));
		super.create(m_walltype);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		SysApplication.getInstance().addActivity(this);
		toptitleText.setText("收藏/历史");
		gestureListener=new GestureListener();
		mGestureDetector = new GestureDetector(this,
				gestureListener);// 手势

	}

	@OnClick(R.id.backbtnlay)
	public void click(View view) {
		switch (view.getId()) {
			case R.id.backbtnlay:
				finish();
				break;
		}
	}

	@Override
	public ArrayList<TabViewBeans> initViewList(List<Json> typelist) {
		ArrayList<TabViewBeans> mviews = new ArrayList<>();
		mviews.add(new TabViewBeans("收藏", new BookmarksListFragment()));
		mviews.add(new TabViewBeans("历史", new HistoryListFragment()));
		return mviews;
	}
	//手势识别
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event first, but its return value is ignored and the event is
		// still dispatched as usual.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
