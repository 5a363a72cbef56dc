/*
 * Base fragment activity that installs a shared top bar with a side button, a title and a search
 * button, and routes their clicks. Subclasses call setTop after onCreate, since the bar's views
 * are only looked up there, and may call setSlidingMenu to attach a side menu. With a menu, the
 * side button toggles it and the back key closes it. Without a menu, the side button opens the
 * go-back class or finishes, and the back key finishes.
 */
package com.tellelix.ui.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.ui.search.SearchActivity;
import com.tellelix.ui.view.DrawSlidingMenu;
import com.tellelix.ui.view.slidingmenu.SlidingMenu;

public class BaseFragmentActivity extends FragmentActivity {
	LinearLayout m_wsidebtnlay;
	ImageView m_wsidebtn;
	TextView m_wtoptitleText;
	LinearLayout m_wsearchbtnlay;
	ImageView m_wsearchbtn;
	SlidingMenu m_wslidingMenu;
	/**
	 * Search type as text, handed to SearchActivity as searchNtype. It is set only when setTop
	 * gets a type other than -1.
	 */
	private String m_vcsearchNtype = "";
	protected ClickListener m_wclick = null;

	/**
	 * Screen the side button opens when there is no sliding menu; null means finish instead.
	 */
	private Class<?> m_wgoBackClass = null;

	FragmentManager m_wfm = null;
	FragmentTransaction m_wft = null;

	@TargetApi(19)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_activity_layout);
		m_wsidebtnlay = (LinearLayout) findViewById(R.id.sidebtnlay);
		m_wsidebtn = (ImageView) findViewById(R.id.sidebtn);
		m_wtoptitleText = (TextView) findViewById(R.id.toptitleText);
		m_wsearchbtnlay = (LinearLayout) findViewById(R.id.searchbtnlay);
		m_wsearchbtn = (ImageView) findViewById(R.id.searchbtn);
		m_wclick = new ClickListener();
		m_wsidebtnlay.setOnClickListener(m_wclick);
		m_wsearchbtnlay.setOnClickListener(m_wclick);
	}

	/**
	 * Passing false leaves any existing menu in place. With no menu at all, the side button falls
	 * back to the go-back behaviour.
	 */
	protected void setSlidingMenu(boolean have) {
		if (have) {
			m_wslidingMenu = new DrawSlidingMenu(this).initSlidingMenu();
		}
	}

	// 设置头部 自带
	// 左边按钮，标签（字符串），是否自带搜索,跳到搜索界面需要带的参数
	protected void setTop(int imgSource, boolean isBack, Class goBackClass, String title, int searchType) {
		setMethod(imgSource, isBack, goBackClass, title, searchType);
	}

	// 设置头部 自带
	// 左边按钮，标签（字符串式资源ID），是否自带搜索,跳到搜索界面需要带的参数(资源ID)
	protected void setTop(int imgSource, boolean isBack, Class goBackClass, int titleSource, int searchType) {
		String title = getResources().getString(titleSource);
		// Tab characters are stripped from the resource string before it is used as the title.
		title = title.replace("\t", "");
		setMethod(imgSource, isBack, goBackClass, title, searchType);
	}

	private void setMethod(int imgSource, boolean isBack, Class<?> backClass, String title, int searchType) {
		// 左边边款
		m_wsidebtn.setImageResource(imgSource);
		// 标签
		m_wtoptitleText.setText(title);
		// 挂件搜索
		m_wgoBackClass = backClass;
		// -1 hides the search area. Any other value shows the search icon and stores the type for
		// the search screen.
		if (searchType == -1) {
			m_wsearchbtnlay.setVisibility(View.INVISIBLE);
		} else {
			m_wsearchbtn.setImageResource(R.drawable.searchbtn_selector);
			m_vcsearchNtype = String.valueOf(searchType);
		}
	}

	/**
	 * Puts the given fragment into the content_fragment container in one committed transaction,
	 * keeping both the manager and the transaction in fields.
	 */
	protected void setFirstFragment(Fragment fragment) {
		m_wfm = this.getSupportFragmentManager();
		m_wft = m_wfm.beginTransaction();
		m_wft.replace(R.id.content_fragment, fragment);
		m_wft.commit();
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent backIntent;
			switch (v.getId()) {
			case R.id.sidebtnlay:
				// 若没有侧菜单，则默认回退界面
				if (m_wslidingMenu != null) {
					if (m_wslidingMenu.isMenuShowing()) {
						m_wslidingMenu.showContent();
					} else {
						// 否则打开侧菜单
						m_wslidingMenu.showMenu();
					}
				} else {
					// 没有侧菜单，跳入固定的前置界面
					if (m_wgoBackClass != null) {
						backIntent = new Intent(BaseFragmentActivity.this, m_wgoBackClass);
						startActivity(backIntent);
					} else {
						// 一般采取默认finish
						finish();
					}
				}
				break;
			case R.id.searchbtnlay:
				// Search opens only while the search icon is visible.
				if (m_wsearchbtn.getVisibility() == View.VISIBLE) {
					Intent intent = new Intent(BaseFragmentActivity.this, SearchActivity.class);
					intent.putExtra("searchNtype", m_vcsearchNtype);
					startActivity(intent);
				}
				break;
			}
		}
	}

	/**
	 * 判断侧滑界面是否显示
	 */
	public boolean menuIsShow() {
		return m_wslidingMenu != null && m_wslidingMenu.isMenuShowing();
	}

	/**
	 * 关闭侧滑
	 */
	public void closeMenu() {
		// Requires a sliding menu, so call this only when menuIsShow returns true, as onKeyDown
		// does.
		m_wslidingMenu.showContent();
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu and consumes the key; otherwise it finishes and the key is
		// passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuIsShow()) {
				closeMenu();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
