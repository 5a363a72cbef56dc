/*
 * Shows the user's favourites for one content category fetched from the server and lets them play
 * an item or delete a selection. loveType holds the category code. It comes from the comeFrom
 * extra, or it defaults to 2 and then follows the category tabs that ColumnOnClickListener
 * handles. getList builds a request URL from loveType and userid, and JsonToDataUtils reports back
 * through handler, whose message 1 passes the list to build, which installs a fresh
 * FunclistAdapter. Deleting sends all selected ids in one request along the same path, and a row
 * tap dispatches on loveType to the matching player or detail screen.
 */
package com.tellelix.ui.funclist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.funclist.FunclistAdapter;
import com.tellelix.ui.audiobooks.AudioBooksInformationActivity;
import com.tellelix.ui.common.ScrollColumnViewBuilder;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.PlayUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 * */
public class LoveListActivity extends BaseFunclistActivity implements AdapterView.OnItemClickListener{
	/**
	 * 0 means the screen was opened without a fixed category, so the tab bar is built; any other
	 * value is used directly as loveType.
	 */
	int comeFrom=0;
	int userid;
	@ViewInject(R.id.funclist_listview)
	XListView funclist_listview;
	@ViewInject(R.id.nodata)
	TextView nodata;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	// 顶部左右按钮布局
	@ViewInject(R.id.sidebtnlay)
	LinearLayout sidebtnlay;
	@ViewInject(R.id.toptitleText)
	TextView toptitleText;
	@ViewInject(R.id.all_choose_radio)
	ImageView all_choose_radio;
	@ViewInject(R.id.have_choose_num)
	TextView have_choose_num;
	@ViewInject(R.id.all_choose_lay)
	LinearLayout all_choose_lay;
	@ViewInject(R.id.del_choose_lay)
	LinearLayout del_choose_lay;
	
	@ViewInject(R.id.editbtn)
	ImageView editbtn;
	@ViewInject(R.id.editbtn_lay)
	LinearLayout editbtn_lay;
	
	@ViewInject(R.id.horizontalscrollview_parent)
	RelativeLayout horizontalscrollview_parent;
	
	@ViewInject(R.id.edit_statu_lay)
	LinearLayout edit_statu_lay;
	boolean isEdit=false;
	/**
	 * Category code sent as ntype and switched on in onItemClick. Following the tab mapping below:
	 * 2 music, 4 movie, 5 tvplay, 6 video, 7 book, 8 anime, 19 mmovie, 20 radio, 21 news, 23
	 * lesson.
	 */
	int loveType=0;
	int havechoosenum=0;
	
	ScrollColumnViewBuilder m_wScrollColumnViewBuilder = null;
	JsonToDataUtils jsonToDataUtils=null;
	FunclistAdapter adapter;
	/**
	 * The last list passed to build; music playback reads from it, while other categories take the
	 * tapped item from the adapter.
	 */
	List<Json> alldatas=new ArrayList<Json>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.funclist_layout);
		ViewUtils.inject(this);//初始化注解对象
		init();
		setForbidView(horizontalscrollview_parent);
	}
	
	private void init(){
		toptitleText.setText(R.string.sidemenu_shoucang);
		jsonToDataUtils=new JsonToDataUtils(this);
		comeFrom=getIntent().getIntExtra("comeFrom", 0);
		userid=getIntent().getIntExtra("userid", 0);
		// The tab builder is only created on this branch, so ColumnOnClickListener can fire only
		// when comeFrom is 0.
		if(comeFrom==0){
			m_wScrollColumnViewBuilder=new ScrollColumnViewBuilder(this,new ColumnOnClickListener(),horizontalscrollview_parent);
			m_wScrollColumnViewBuilder.builder();
			loveType=2;
			getList();
		}else{
			loveType=comeFrom;
			getList();
		}
	}
	
	/**
	 * 获取列表
	 * */
	private void getList(){
		// Puts the screen into its loading state and leaves edit mode before the request goes out.
		editbtn_lay.setVisibility(View.INVISIBLE);
		edit_statu_lay.setVisibility(View.GONE);
		load_more.setVisibility(View.VISIBLE);
		funclist_listview.setVisibility(View.GONE);
		editbtn.setImageResource(R.drawable.edit_icon);
		isEdit=false;
		Param param=new Param();
		param.setNtype(loveType+"");
		param.setUserid(userid+"");
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.GETLOVELIST_NUM, param);
		BaseUtils.doURLLog("收藏列表", url);
		// The result arrives later through handler, not as a return value; the list stays hidden
		// behind load_more until then.
		jsonToDataUtils.getJsonList(url, handler);
	}
	
	/**
	 * 生成列表内容
	 * */
	private void build(List<Json> datas){
		// Each successful fetch replaces the adapter, so selections from the previous list start
		// fresh. editbtn_lay becomes visible only here, once an adapter exists for click to use.
		alldatas=datas;
		editbtn_lay.setVisibility(View.VISIBLE);
		load_more.setVisibility(View.GONE);
		funclist_listview.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		adapter=new FunclistAdapter(this, datas,have_choose_num,all_choose_radio);
		funclist_listview.setAdapter(adapter);
		funclist_listview.setPullRefreshEnable(false);
		funclist_listview.setPullLoadEnable(false);
		funclist_listview.setOnItemClickListener(this);
	}
	
	@OnClick({R.id.sidebtnlay,R.id.editbtn_lay,R.id.all_choose_lay,R.id.del_choose_lay})
	public void click(View view){
		switch (view.getId()) {
		case R.id.sidebtnlay:
			finish();
			break;
		case R.id.editbtn_lay:
			if(isEdit){
				edit_statu_lay.setVisibility(View.GONE);
				editbtn.setImageResource(R.drawable.edit_icon);
				adapter.hideRadioLay();
			}else{
				edit_statu_lay.setVisibility(View.VISIBLE);
				editbtn.setImageResource(R.drawable.edit_icon_h);
				adapter.showRadioLay();
			}
			isEdit=!isEdit;
			break;
		case R.id.all_choose_lay:
			adapter.chooseAllRadio();
			break;
		case R.id.del_choose_lay:
			if (!this.isFinishing()) {
				int chooseNum = this.adapter.getItem_radio_id_list().size();
				if (chooseNum == 0) {
					final CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							LoveListActivity.this);
					customBuilder.setMessage("未选中内容").setAutoHidden(2);
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else {
					final CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							LoveListActivity.this);
					customBuilder.setMessage("确认删除该记录？");
					View viewcontent = LayoutInflater.from(this).inflate(
							R.layout.custom_dialog_layout, null);
					customBuilder
							.setContentView(viewcontent)
							.setNegativeButton(getString(R.string.msg_ok),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											deleteChoose();
											dialog.dismiss();
										}
									})
							.setPositiveButton(
									getString(R.string.msg_notallow),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each selection map fills one slot with its id value; if a map held several entries, the last
	 * one iterated wins. The ids are joined with commas, so [12,40,7] becomes "12,40,7", and sent
	 * as resids together with the current loveType and userid.
	 */
	private void deleteChoose(){
		List<Map<ImageView, Integer>> item_radio_map=adapter.getItem_radio_id_list();
		int[] resids=new int[item_radio_map.size()];
		for(int i=0;i<item_radio_map.size();i++){
			Map<ImageView, Integer> map=item_radio_map.get(i);
			for (Map.Entry<ImageView, Integer> entry : map.entrySet()) {
				int resid = entry.getValue();
				resids[i] = resid;
			}
		}
		Param param=new Param();
		param.setNtype(loveType+"");
		param.setUserid(userid+"");
		String resids_str="";
		for(int i=0;i<resids.length;i++){
			resids_str+=resids[i];
			if(i!=resids.length-1){
				resids_str+=",";
			}
		}
		param.setResids(resids_str);
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.DELLOVELIST_NUM, param);
		BaseUtils.doURLLog("删除收藏", url);
		// The delete reply goes to the same handler as a list fetch; the local list and adapter
		// are not changed here.
		jsonToDataUtils.getJsonList(url, handler);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 - 1 maps the list-view position to the adapter index, so position 3 reads item 2.
		Json json=(Json) adapter.getItem(arg2-1);
		if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl("");
			MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
		}
		// Music plays the favourites list from the tapped index, and books open the audiobook
		// detail screen with the item's id and name. Every other listed type goes to the inherited
		// lookup for that kind, and unknown codes do nothing.
		switch (loveType) {
		case 2:
			PlayUtils.music_playlist_play(arg2 - 1, arg2, alldatas,FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
			break;
		case 4:
			findMovieById(json);
			break;
		case 5:
			findTvplayById(json);
			break;
		case 6:
			findVideoById(json, "fav", userid+"");
			break;
		case 7:
			Intent intent = new Intent(LoveListActivity.this,AudioBooksInformationActivity.class);
			intent.putExtra("BOOKRESID", json.getNid());
			intent.putExtra("BOOKNAME", json.getVcname());
			startActivity(intent);
			break;
		case 8:
			findAnimeById(json);
			break;
		case 19:
			findMmovieById(json);
			break;
		case 20:
			findRadioById(json);
			break;
		case 21:
			finNewsById(json.getNid(),"收藏");
			break;
		case 23:
			findLessonById(json);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The tab selected by the last ColumnOnClickListener click; it is unselected on the next tab
	 * click.
	 */
	View preClickView = null;
	private class ColumnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clears the first tab's selected state. The cast chain expects
			// horizontalscrollview_parent to hold a HorizontalScrollView wrapping a LinearLayout
			// of tabs; any other layout is caught and only logged.
			try {
				((LinearLayout)((HorizontalScrollView)horizontalscrollview_parent.getChildAt(0)).getChildAt(0)).getChildAt(0).setSelected(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (preClickView != null) {
				preClickView.setSelected(false);
			}
			preClickView = v;
			v.setSelected(true);
			// The tab's tag names its category. For most categories, tab characters are stripped
			// from the resource string before comparing, while mmovie, tvplay and lesson are
			// compared as stored. A tag that matches none leaves loveType unchanged, so getList
			// refetches the previous category.
			String vcname = (String) v.getTag();
			if (getResources().getString(R.string.tellelix_anime).replace("\t", "").equals(vcname)) {
				loveType = 8;
			}
			if (getResources().getString(R.string.tellelix_music).replace("\t", "").equals(vcname)) {
				loveType = 2;
			}
			if (getResources().getString(R.string.tellelix_video).replace("\t", "").equals(vcname)) {
				loveType = 6;
			}
			if (getResources().getString(R.string.tellelix_book).replace("\t", "").equals(vcname)) {
				loveType = 7;
			}
			if (getResources().getString(R.string.tellelix_movie).replace("\t", "").equals(vcname)) {
				loveType = 4;
			}
			if (getResources().getString(R.string.tellelix_radio).replace("\t", "").equals(vcname)) {
				loveType = 20;
			}
			if (getResources().getString(R.string.tellelix_mmovie).equals(vcname)) {
				loveType = 19;
			}
			if (getResources().getString(R.string.tellelix_tvplay).equals(vcname)) {
				loveType = 5;
			}
			if (getResources().getString(R.string.tellelix_lesson).equals(vcname)) {
				loveType = 23;
			}
			if (getResources().getString(R.string.tellelix_news).replace("\t", "").equals(vcname)) {
				loveType = 21;
			}
			getList();
		}
	}
	
	/**
	 * Message what 1 carries a List<Json>: null or empty shows the no-data view and hides the list
	 * but keeps the old adapter, otherwise build installs it. Message what 5 reruns getList.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<Json> datas = (List<Json>) msg.obj;
				if (datas != null&&datas.size() > 0) {
					build(datas);
				} else {
					load_more.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					funclist_listview.setVisibility(View.GONE);
				}
				break;
			case 5:
				getList();
				break;
			default:
				break;
			}
		};
	};
}
