/*
 * Builds an activity screen from a shared frame layout. The constructor inflates the common frame
 * and a caller-supplied content layout, wires the top bar's side and search areas to one click
 * listener, and sets the top bar's icon and title. The caller then calls creatView to put the
 * content inside the frame and gets back the root view to show. Tapping the side area either
 * starts the given activity or finishes the host activity.
 */
package com.tellelix.ui.meapp;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.R;

public class DetailActivityHelper {
	private Activity context;
	private int contentResId;
	private LayoutInflater inflater;
	private View content;
	ImageView m_wsidebtn, m_wsearchbtn;
	TextView m_wtoptitleText;
	LinearLayout m_wsidebtnlay, m_wsearchbtnlay;
	private String m_vcsearchNtype = "";
	protected ClickListener m_wclick = null;
	private View root;
	private Class<?> m_wgoBackClass = null;

	public DetailActivityHelper(Activity context, int contentResId,
			int imgSource, boolean isBack, Class goBackClass,
			String titleSource, int searchType) {
		this.context = context;
		this.contentResId = contentResId;
		inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.all_activity_layout, null);
		// Both layouts are inflated with no parent, and the content stays detached until creatView
		// adds it to the frame.
		content = inflater.inflate(contentResId, null);

		initView();
		setTop(imgSource, isBack, goBackClass, titleSource, searchType);
	}

	// 首先设置TOP：头部为公共，中间是可控区，左右两边可控制显示和隐藏
	private void initView() {
		m_wsidebtnlay = (LinearLayout) root.findViewById(R.id.sidebtnlay);
		m_wsidebtn = (ImageView) root.findViewById(R.id.sidebtn);
		m_wtoptitleText = (TextView) root.findViewById(R.id.toptitleText);
		m_wsearchbtnlay = (LinearLayout) root.findViewById(R.id.searchbtnlay);
		m_wsearchbtn = (ImageView) root.findViewById(R.id.searchbtn);
		m_wclick = new ClickListener();
		m_wsidebtnlay.setOnClickListener(m_wclick);
		m_wsearchbtnlay.setOnClickListener(m_wclick);
	}

	// 设置头部内容
	protected void setTop(int imgSource, boolean isBack, Class goBackClass,
			String titleSource, int searchType) {

		setMethod(imgSource, isBack, goBackClass, titleSource, searchType);

	}

	private void setMethod(int imgSource, boolean isBack, Class<?> backClass,
			String title, int searchType) {
		m_wsidebtn.setImageResource(imgSource);
		m_wtoptitleText.setText(title);
		m_wsearchbtnlay.setVisibility(View.INVISIBLE);
		// Kept for the side-area click; null makes that click finish the host activity instead of
		// starting another.
		m_wgoBackClass = backClass;
		if (searchType == -1) { // -1的时候，隐藏我的搜索布局
			m_wsearchbtnlay.setVisibility(View.INVISIBLE);
		} else if (searchType == -2) { // -2的时候，换成三点图标
			m_wsearchbtn.setImageResource(R.drawable.threepoint_h_selector);
		} else {
			// Any other value is kept as text, so 3 becomes "3".
			m_vcsearchNtype = searchType + "";
		}
	}

	/**
	 * Call this once per helper, because addView rejects a view that already has a parent; the
	 * activity shows the returned root.
	 */
	public View creatView() {
		FrameLayout activityView = (FrameLayout) root.findViewById(R.id.content_fragment);
		activityView.addView(content);
		return root;
	}

	// 返回和搜索点击事件
	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			// Only the side area has a case here; a non-null back class is started as a new
			// activity, otherwise the host activity finishes.
			case R.id.sidebtnlay:
				if (m_wgoBackClass != null) {
					intent = new Intent(context, m_wgoBackClass);
					context.startActivity(intent);
				} else {
					context.finish();
				}
				break;
			}
		}
	}
}
