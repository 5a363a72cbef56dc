/*
 * Shows a singer category page in two chained requests. readListView fetches the categories for
 * the type id from the fragment arguments and posts them to listviewHandler, which stores m_wdata
 * and calls initPageView. That request fetches the singers of the first category and posts them to
 * singerHandler, which fills the horizontal strip in the list header and then builds the category
 * rows. Tapping a singer opens SongDetailActivity in singer mode, and tapping a category row opens
 * SingerDetailActivity.
 */
package com.tellelix.ui.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.music.MusicSingerListHeadAdapter;
import com.tellelix.ui.view.HorizontalListView;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌手
 */
public class SingerlistFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.music_listview)
	private XListView m_wmusicListView;
	/**
	 * These fields are set by ViewUtils.inject. initListView injects both the page view and the
	 * header, and these fields are used only after both calls have run.
	 */
	@ViewInject(R.id.horizontalListView)
	HorizontalListView horizontalListView;
	@ViewInject(R.id.top_type)
	TextView top_type;
	@ViewInject(R.id.threepoint_lay)
	LinearLayout threepoint_lay;

	private SimpleAdapter adapter=null;

	View headview;

	View view;

	/**
	 * Holds the category entries from the second-level type request. Index 0 supplies the heading
	 * and the singer query, and indexes 1 and up become list rows.
	 */
	List<Json> m_wdata;

	FragmentActivity m_wactivity;

	/**
	 * Read from the "vctypeid" argument in onAttach and sent as ntype in readListView.
	 */
	String m_vctypeid = null;

	JsonToDataUtils m_wutils1 = null;
	/**
	 * Receives the singer list for the first category. Only what == 1 with a List<Json> in obj is
	 * handled; other codes are dropped.
	 */
	private Handler singerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> singerdata = (List<Json>) msg.obj;
				buildPageView(singerdata);
				break;
			default:
				break;
			}

		}

	};
	JsonToDataUtils m_wutils2 = null;
	/**
	 * Receives the category list and starts the second request. Like singerHandler, it acts only
	 * on what == 1.
	 */
	private Handler listviewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				m_wdata = (List<Json>) msg.obj;
				initPageView();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onAttach( Activity activity) {
		m_wactivity = (FragmentActivity) activity;
		Bundle bundle = getArguments();

		// Arguments with a "vctypeid" entry must be set before the fragment attaches, because the
		// bundle is read without a null check.
		m_vctypeid = bundle.getString("vctypeid");

		super.onAttach(activity);
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView( LayoutInflater inflater,
									 ViewGroup container,  Bundle savedInstanceState) {

		// The inflated view is kept in a field, so later onCreateView calls return the same view
		// without injecting again or requesting data again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.music_listview_layout, null);
			ViewUtils.inject(this, view);
			initListView();

		}

		return view;
	}

	/**
	 * Expects m_wdata to hold at least one entry. The first entry names the page and its nid
	 * selects which singers to load; count is fixed at "0".
	 */
	private void initPageView() {
		threepoint_lay.setVisibility(View.GONE);
		Json first = m_wdata.get(0);
		top_type.setText(first.getVcname());
		Param param = new Param();
		param.setId("" + first.getNid());
		param.setCount("0");
		m_wutils1 = new JsonToDataUtils(m_wactivity);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_SINGERLIST_NUM, param);
		BaseUtils.doURLLog("查找热门歌手", url);
		m_wutils1.getJsonList(url, singerHandler);

	}

	private void buildPageView(final List<Json> singerdata) {

		// The strip's height is the item height from calculateByBili plus 20dp. The same rect is
		// passed to the adapter, so the items and the strip are sized from one value.
		BaseUtils.Rect rect = BaseUtils.calculateByBili(m_wactivity, 3, 40,
				R.drawable.default_music);

		ViewGroup.LayoutParams layout_params = (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, rect.getHeight()
				+ (int) BaseUtils.dip2px(m_wactivity, 20));
		horizontalListView.setLayoutParams(layout_params);
		MusicSingerListHeadAdapter phadapter = new MusicSingerListHeadAdapter(
				m_wactivity, singerdata, rect);
		horizontalListView.setAdapter(phadapter);
		horizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// The position indexes singerdata directly. The singersonglist flag makes
						// SongDetailActivity request songs by singer id rather than the other song
						// list.
						Json json = singerdata.get(position);

						Intent intent = new Intent(m_wactivity,
								SongDetailActivity.class);
						intent.putExtra("json", json);
						intent.putExtra("singersonglist", true);

						startActivity(intent);

					}

				});

		// The category rows are built only after the singer strip, so both requests must have
		// returned before any rows appear.
		bulidListView();

	}

	/**
	 * Runs once per inflated view. The header is added before any adapter is set, and paging and
	 * refresh are off because the categories come in one request.
	 */
	private void initListView() {
		headview = LayoutInflater.from(m_wactivity).inflate(
				R.layout.music_singerlist_head_layout, null);
		ViewUtils.inject(this, headview);
		m_wmusicListView.addHeaderView(headview);
		m_wmusicListView.setPullLoadEnable(false);
		m_wmusicListView.setPullRefreshEnable(false);
		readListView();
	}

	private void readListView() {
		m_wutils2 = new JsonToDataUtils(m_wactivity);

		Param p = new Param();
		p.setNtype(m_vctypeid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.MUSIC_SECONDTYPE_NUM, p);
		BaseUtils.doURLLog("歌手二级分类", url);
		m_wutils2.getJsonList(url, listviewHandler);
	}

	/**
	 * Starts at index 1 because entry 0 is already shown as the heading; with three entries, the
	 * list gets two rows.
	 */
	private void bulidListView() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		for (int i = 1; i < m_wdata.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("typename", m_wdata.get(i).getVcname());
			data.add(map);

		}

		 adapter = new SimpleAdapter(getActivity(), data,
				R.layout.music_singertype_item_layout, new String[] { "typename" },
				new int[] { R.id.singertype_text });

		m_wmusicListView.setAdapter(adapter);

		m_wmusicListView.setOnItemClickListener(this);

		m_wmusicListView
				.setDividerHeight((int) BaseUtils.dip2px(m_wactivity, 1));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 is skipped, and position - 1 maps the other positions back to m_wdata.
		// Position 2 opens entry 1, which is the first row, since rows were built from index 1.
		if (position != 1) {
			Intent intent = new Intent(m_wactivity, SingerDetailActivity.class);
			intent.putExtra("singertype", m_wdata.get(position - 1));
			startActivity(intent);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cached view is detached from its parent container because onCreateView hands back
		// the same instance rather than inflating a new one.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
	}
}
