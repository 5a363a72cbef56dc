/*
 * Builds a detail-screen view without a base class. It inflates the shared top-bar frame and a
 * content layout and wires the top bar's buttons. creatView then nests the content into the
 * frame's content_fragment container, for the caller to set as its content view. The side button
 * starts the go-back class or finishes the host activity, and the search button opens
 * SearchActivity with the stored type.
 */
package com.tellelix.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.ui.search.SearchActivity;

public class DetailActivityHelper {
	/**
	 * Host activity, used to start screens and to finish on back.
	 */
	private Activity context;
	private View content;
	private View root;
	private LayoutInflater inflater;
	private int contentResId;
	LinearLayout m_wsidebtnlay;
	ImageView m_wsidebtn;
	TextView m_wtoptitleText;
	LinearLayout m_wsearchbtnlay;
	ImageView m_wsearchbtn;
	private String m_vcsearchNtype = "";
	protected ClickListener m_wclick = null;
	// 若没有侧滑界面，默认返回的界面（从侧滑跳转下来的是有侧滑界面的）
	private Class<?> m_wgoBackClass = null;

	public DetailActivityHelper(Activity context, int contentResId, int imgSource, boolean isBack, Class goBackClass, String titleSource,
			int searchType) {
		this.context = context;
		this.contentResId = contentResId;

		inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.all_activity_layout, null);
		// Both layouts are inflated with no parent, so the content only gets one when creatView
		// adds it.
		content = inflater.inflate(contentResId, null);
		initView();
		setTop(imgSource, isBack, goBackClass, titleSource, searchType);

	}

	/**
	 * 初始化详情Activity界面
	 */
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

	protected void setTop(int imgSource, boolean isBack, Class goBackClass, String title, int searchType) {
		setMethod(imgSource, isBack, goBackClass, title, searchType);
	}

	private void setMethod(int imgSource, boolean isBack, Class<?> backClass, String title, int searchType) {
		// 左边边款
		m_wsidebtn.setImageResource(imgSource);
		// 标签
		m_wtoptitleText.setText(title);
		// 挂件搜索
		m_wgoBackClass = backClass;
		// -1 hides the search area, and -2 shows a three-point icon without storing a type. Any
		// other value shows the search icon and stores the type for SearchActivity.
		if (searchType == -1) {
			m_wsearchbtnlay.setVisibility(View.INVISIBLE);
		}
		// 第一种列表下拉
		else if (searchType == -2) {
			m_wsearchbtn.setImageResource(R.drawable.threepoint_h_selector);
		} else {
			m_wsearchbtn.setImageResource(R.drawable.searchbtn_selector);
			m_vcsearchNtype = String.valueOf(searchType);
		}
	}

	/**
	 * Call this once. A second call would add the same content view to a parent again, which
	 * Android rejects.
	 */
	public View creatView() {

		FrameLayout activityView = (FrameLayout) root.findViewById(R.id.content_fragment);
		activityView.addView(content);
		return root;

	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent backIntent;
			switch (v.getId()) {
			case R.id.sidebtnlay:
				// 若没有侧菜单，则默认回退界面
				// 没有侧菜单，跳入固定的前置界面
				if (m_wgoBackClass != null) {
					backIntent = new Intent(context, m_wgoBackClass);
					context.startActivity(backIntent);
				} else {
					// 一般采取默认finish
					context.finish();
				}
				break;
			case R.id.searchbtnlay:
					// Here search opens on every click, with no check of the icon's visibility.
					Intent intent = new Intent(context, SearchActivity.class);
					intent.putExtra("searchNtype", m_vcsearchNtype);
					context.startActivity(intent);
				break;
			}
		}
	}

}
