/*
 * Gives subclasses a screen of tabs over a ViewPager, with each tab paired with one fragment.
 * Before super.onCreate, a subclass chooses where its tabs come from: create(List) supplies types
 * that init turns into tabs at once, while create(int) fetches the column's types over the network
 * and builds the tabs in typeHandler. Both paths ask the subclass's initViewList for TabViewBeans,
 * then add one text tab and one fragment per bean in the same order, so a tab's index equals its
 * page index. Tab clicks move the pager, and page changes go through pageListener to selectTab,
 * which marks the tab and scrolls the strip. setTop looks up header views, so it only works after
 * super.onCreate has set the content view.
 */
package com.tellelix.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.TabViewBeans;
import com.tellelix.ui.adapter.common.FragmentPageAdapter;
import com.tellelix.ui.search.SearchActivity;
import com.tellelix.ui.view.DrawSlidingMenu;
import com.tellelix.ui.view.slidingmenu.SlidingMenu;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabViewActivity extends FragmentActivity {

    private LinearLayout layout_loadtabview;
    private ProgressBar progressbar;
    LinearLayout mRadioGroup_content;//tab标签
    private ViewPager m_w_pager;//翻页内容容器
    HorizontalScrollView mHorizontalScrollView;
    SharedPreferences spfs;
    /**
     * The same list object is given to each FragmentPageAdapter, and initFragment clears and
     * refills it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();//展示内容，每个tablayout对应一个内容
    /**
     * Marked selected when the tabs are built and updated by selectTab; because it starts at 0,
     * the first tab is selected on the first build.
     */
    private int columnSelectIndex = 0;//标题选中
    private int mScreenWidth = 0;
    /**
     * Half the screen width, e.g. 540 px on a 1080 px screen, so two tabs fill the screen and any
     * further tabs scroll.
     */
    private int mItemWidth = 0;
    //栏目标题
    List<Json> m_walltype;
    //栏目号（create(int)传入），-1表示标签由create(List)给出
    private int m_ncolumn = -1;
    SlidingMenu m_wslidingMenu;
    private Class<?> m_wgoBackClass = null;
    /**
     * Sent as the searchNtype extra; it stays empty unless setTop enables search.
     */
    private String m_vcsearchNtype = "";


    //tab切换事件监听
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // Also reached when a tab click calls setCurrentItem and the page changes, so both routes
        // end in selectTab.
        public void onPageSelected(int position) {
            m_w_pager.setCurrentItem(position);
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    /**
     * Used only when create(int) was not called, since onCreate checks m_ncolumn first.
     */
    public void create(List<Json> m_walltype) {
        this.m_walltype = m_walltype;
    }

    /**
     * 按栏目号建标签：onCreate 里取该栏目的全部分类（*_ALLTYPE 接口），取到后交给 initViewList。
     * 与 create(List) 一样要在 super.onCreate 之前调用。
     */
    public void create(int column) {
        this.m_ncolumn = column;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_tabviewpage_fragment);
        // The width is read after the content view is set and before any tabs are built, because
        // initTabColumn and selectTab both depend on it.
        mScreenWidth = BaseUtils.getScreen(this).getWidth();
        mItemWidth = mScreenWidth / 2;
        spfs = SPUtils.getInstance(this, "meapp_sp_info", Context.MODE_PRIVATE);
        initView();
        // A column set by create(int) takes priority and loads asynchronously; otherwise the list
        // from create(List) is used right away.
        if (m_ncolumn != -1) {
            readTypeList(m_ncolumn);
        } else {
            init(m_walltype);
        }
    }

    /**
     * 取栏目的分类列表
     */
    private void readTypeList(int column) {
        int urlNum = 0;
        // A column outside these cases leaves urlNum at 0, which is still passed to URLUtils.
        switch (column) {
            case 2://音乐
                urlNum = 602;
                break;
            case 4://电影
                urlNum = 501;
                break;
            case 5://电视剧
                urlNum = 2101;
                break;
            case 6://视频
                urlNum = 301;
                break;
            case 7://听书
                urlNum = 703;
                break;
            case 8://动漫
                urlNum = 401;
                break;
            case 19://微电影
                urlNum = 1101;
                break;
            case 20://电台
                urlNum = 803;
                break;
            case 21://资讯
                urlNum = 4101;
                break;
            case 23://公开课
                urlNum = 3101;
                break;
        }
        String url = URLUtils.getUrlPathByUrlNum(urlNum, new Param());
        BaseUtils.doURLLog("栏目分类列表", url);
        // typeHandler takes msg.obj as the type list only when what is 1.
        new JsonToDataUtils(this).getJsonList(url, typeHandler);
    }

    private Handler typeHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the activity has started finishing is dropped without
            // building any views.
            if (isFinishing()) {
                return;
            }
            List<Json> typelist = null;
            if (msg.what == 1) {
                typelist = (List<Json>) msg.obj;
            }
            // 取不到分类时只显示子类固定的标签（如"推荐"）
            if (typelist == null) {
                typelist = new ArrayList<Json>();
            }
            // Unlike init, this path always builds tabs, even from an empty type list, and then
            // hides the whole loading layout.
            ArrayList<TabViewBeans> tabs = initViewList(typelist);
            initTabColumn(tabs);
            initFragment(tabs);
            layout_loadtabview.setVisibility(View.GONE);
        }
    };

    /**
     * 是否带侧滑菜单
     */
    protected void setSlidingMenu(boolean have) {
        // Passing false leaves any menu set earlier in place; with no menu, the left button falls
        // back to goBackClass or finish.
        if (have) {
            m_wslidingMenu = new DrawSlidingMenu(this).initSlidingMenu();
        }
    }

    /**
     * 设置头部：左边按钮图片，是否返回，无侧滑时返回的界面，标题（字符串资源ID），搜索的资源类型（-1不带搜索）
     */
    protected void setTop(int imgSource, boolean isBack, Class goBackClass, int titleSource, int searchType) {
        String title = getResources().getString(titleSource);
        // Tab characters in the string resource are removed before display.
        title = title.replace("\t", "");
        ((TextView) findViewById(R.id.toptitleText)).setText(title);
        // 左边按钮：有侧滑菜单时开关菜单，否则回到goBackClass或关闭
        TextView leftbtn = (TextView) findViewById(R.id.backbtnlay);
        // The text is cleared so the button shows only imgSource as its left drawable.
        leftbtn.setText("");
        leftbtn.setCompoundDrawablesWithIntrinsicBounds(imgSource, 0, 0, 0);
        m_wgoBackClass = goBackClass;
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so calling setSlidingMenu after setTop still makes the
                // button toggle the menu.
                if (m_wslidingMenu != null) {
                    if (m_wslidingMenu.isMenuShowing()) {
                        m_wslidingMenu.showContent();
                    } else {
                        m_wslidingMenu.showMenu();
                    }
                } else if (m_wgoBackClass != null) {
                    // Starts goBackClass without finishing this activity.
                    startActivity(new Intent(BaseTabViewActivity.this, m_wgoBackClass));
                } else {
                    finish();
                }
            }
        });
        // 搜索按钮：只有布局里带搜索按钮时才有
        View searchbtnlay = findViewById(R.id.searchbtnlay);
        // When searchType is -1 or the layout has no search button, search is left as the layout
        // defines it.
        if (searchbtnlay != null && searchType != -1) {
            m_vcsearchNtype = String.valueOf(searchType);
            searchbtnlay.setVisibility(View.VISIBLE);
            searchbtnlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseTabViewActivity.this, SearchActivity.class);
                    intent.putExtra("searchNtype", m_vcsearchNtype);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //加载提示框
        layout_loadtabview = (LinearLayout) findViewById(R.id.layout_loadtabview);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        m_w_pager = (ViewPager) findViewById(R.id.pager);
        findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    /**
     * 初始化数据，第一步开始的路由
     */
    private void init(List<Json> typelist) {
        // A null or empty list, or an empty tab list from initViewList, only hides the progress
        // bar; the loading layout stays on screen.
        if (typelist != null && typelist.size() > 0) {
            //第一步，提取子标签
            ArrayList<TabViewBeans> tabs = initViewList(typelist);
            if (tabs != null && tabs.size() > 0) {
                initTabColumn(tabs);//tab标题初始化
                initFragment(tabs);//内容初始化
                layout_loadtabview.setVisibility(View.GONE);
            } else {
                progressbar.setVisibility(View.GONE);
            }

        } else {
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the type list into tabs, each bean giving one title and one fragment; typeHandler may
     * call it with an empty list.
     */
    public abstract ArrayList<TabViewBeans> initViewList(List<Json> typelist);

    /**
     * 初始化tab标题
     *
     * @param tabs
     */
    private void initTabColumn(ArrayList<TabViewBeans> tabs) {
        // Old tabs are removed first so that a rebuild does not add to them.
        mRadioGroup_content.removeAllViews();
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(5, 5, 5, 5);
            columnTextView.setId(i);
            columnTextView.setText(tabs.get(i).getViewTitle());
            columnTextView.setBackgroundResource(R.drawable.tab_layout_selector);//选中和没选中
            columnTextView.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The loop index of the clicked child is also its page, because tabs and
                    // fragments are added in the same order; e.g. clicking the third tab selects
                    // it and moves the pager to page 2.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View child = mRadioGroup_content.getChildAt(i);
                        if (child != v)
                            child.setSelected(false);
                        else {
                            child.setSelected(true);
                            m_w_pager.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }


    /**
     * 初始化ViewPage
     *
     * @param tabs
     */
    private void initFragment(ArrayList<TabViewBeans> tabs) {
        // Emptied before refilling so that a rebuild gives exactly one fragment per tab, index for
        // index with the tab strip.
        fragments.clear();//清空内容
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            fragments.add(tabs.get(i).getFragView());
        }
        FragmentPageAdapter mAdapetr = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        m_w_pager.setAdapter(mAdapetr);
        m_w_pager.setOnPageChangeListener(pageListener);
    }

    /**
     * 选择的Tab
     *
     * @param tab_postion
     */
    private void selectTab(int tab_postion) {
        // Stored so that the next initTabColumn marks this tab again.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int tabWidth = checkView.getMeasuredWidth();
            int tabLeft = checkView.getLeft();
            // Centres the tab on screen: with a 1080 screen, tab left 540 and width 540, the
            // result is 540 + 270 - 540 = 270; HorizontalScrollView clamps values outside its
            // scroll range.
            int scrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
            mHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }

    }

}
