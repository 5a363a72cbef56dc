/*
 * Shows a user's recently played items for one content category, fetched from the server, with an
 * edit mode for choosing and deleting entries. init reads comeFrom and userid from the intent.
 * When comeFrom is 0 it builds a category column bar and starts on category 2; otherwise comeFrom
 * itself becomes the category. getList and deleteChoose both request a URL through jsonToDataUtils
 * and get their answer back in handler, where what 1 carries a list and what 5 reloads. loveType
 * is the shared state: it picks the list fetched, the delete request and what a tapped item opens.
 */
package com.tellelix.ui.funclist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 最近播放
 */
public class RecentPlayListActivity extends BaseFunclistActivity implements AdapterView.OnItemClickListener {

	/**
	 * These view fields are filled by ViewUtils.inject in onCreate and are null before it runs.
	 */
	@ViewInject(R.id.sidebtnlay) LinearLayout sidebtnlay;
	@ViewInject(R.id.editbtn) ImageView editbtn;
	@ViewInject(R.id.all_choose_radio) ImageView all_choose_radio;
	@ViewInject(R.id.load_more) LinearLayout load_more;
	@ViewInject(R.id.edit_statu_lay) LinearLayout edit_statu_lay;
	@ViewInject(R.id.have_choose_num) TextView have_choose_num;
	@ViewInject(R.id.nodata) TextView nodata;
	@ViewInject(R.id.funclist_listview) XListView funclist_listview;

	@ViewInject(R.id.horizontalscrollview_parent) RelativeLayout horizontalscrollview_parent;

	@ViewInject(R.id.editbtn_lay) LinearLayout editbtn_lay;
	
	@ViewInject(R.id.all_choose_lay) LinearLayout all_choose_lay;
	@ViewInject(R.id.del_choose_lay) LinearLayout del_choose_lay;
	@ViewInject(R.id.toptitleText) TextView toptitleText;
	FunclistAdapter adapter;
	String uid;
	int userid;
	/**
	 * 0 means the column bar is shown; any other value is used directly as loveType.
	 */
	int comeFrom=0;
	/**
	 * True while the selection radios are shown; getList resets it to false on every fetch.
	 */
	boolean isEdit=false;

	/**
	 * Category code sent as ntype in both requests; onItemClick uses the same code to choose what
	 * to open, e.g. 2 music, 4 movie, 21 news.
	 */
	int loveType=0;

	int havechoosenum=0;

	/**
	 * Built only when comeFrom is 0, so it stays null when the activity is opened for a fixed
	 * category.
	 */
	ScrollColumnViewBuilder m_wScrollColumnViewBuilder=null;

	JsonToDataUtils jsonToDataUtils=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.funclist_layout);
		// Injection must come before init, because init and getList touch the injected views
		// straight away.
		ViewUtils.inject(this);//xutils 注解使用
		init();
		setForbidView(horizontalscrollview_parent);
	}
	private void init(){

		toptitleText.setText(R.string.sidemenu_recentplay);
		jsonToDataUtils=new JsonToDataUtils(this);
		comeFrom=this.getIntent().getIntExtra("comeFrom", 0);
		userid=this.getIntent().getIntExtra("userid", 0);
		if(comeFrom==0){
			m_wScrollColumnViewBuilder=new ScrollColumnViewBuilder(RecentPlayListActivity.this,new ColumnOnClickListener(),horizontalscrollview_parent);
			m_wScrollColumnViewBuilder.builder();
			loveType=2;
			getList();
		}else{
			loveType=comeFrom;
			getList();
		}
	}
	/**
	 * Puts the screen into a loading state and leaves edit mode before each fetch, so a category
	 * switch or a reload never starts in edit mode; the result arrives later in handler.
	 */
	private void getList(){
		editbtn_lay.setVisibility(View.INVISIBLE);
		edit_statu_lay.setVisibility(View.GONE);
		load_more.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		funclist_listview.setVisibility(View.GONE);
		editbtn.setImageResource(R.drawable.edit_icon);
		isEdit=false;
		
		Param param = new Param();
		param.setNtype(""+loveType);
		// userid is 0 when the intent carried no "userid" extra.
		param.setUserid(""+userid);
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.GETRECENTPLAYLIST_NUM, param);
		BaseUtils.doURLLog("最近播放列表",url);
		jsonToDataUtils.getJsonList(url, handler);
	}
	/**
	 * Each call replaces alldatas and makes a new adapter, so selections from the previous list
	 * are dropped; pull refresh and load more are switched off because the whole list comes from
	 * one request.
	 */
	private void build(List<Json> datas){
		this.alldatas=datas;
		editbtn_lay.setVisibility(View.VISIBLE);
		load_more.setVisibility(View.GONE);
		funclist_listview.setVisibility(View.VISIBLE);
		adapter=new FunclistAdapter(RecentPlayListActivity.this, datas, have_choose_num, all_choose_radio);
		funclist_listview.setAdapter(adapter);
		funclist_listview.setPullRefreshEnable(false);
		funclist_listview.setPullLoadEnable(false);
		funclist_listview.setOnItemClickListener(this);
	}
	@OnClick({R.id.sidebtnlay,R.id.editbtn_lay,R.id.all_choose_lay,R.id.del_choose_lay})
	public void click(View v){
		switch(v.getId()){
		case R.id.sidebtnlay:
			this.finish();
			break;
		case R.id.editbtn_lay:
			// The edit button is only visible after build, so adapter is already set whenever this
			// toggle or the edit-bar buttons below can be clicked.
			if(isEdit){
				edit_statu_lay.setVisibility(View.GONE);
				editbtn.setImageResource(R.drawable.edit_icon);
				adapter.hideRadioLay();
			}else{
				edit_statu_lay.setVisibility(View.VISIBLE);
				editbtn.setImageResource(R.drawable.edit_icon_h);
				adapter.showRadioLay();
			}
			isEdit=isEdit==true?false:true;
			break;
		case R.id.all_choose_lay:
			adapter.chooseAllRadio();
			break;
		case R.id.del_choose_lay:
			// Skips the dialogs while the activity is finishing, since showing a window then can
			// fail.
			if(!isFinishing()){
				int chooseNum=adapter.getItem_radio_id_list().size();
				// With nothing chosen, only a notice is shown that hides itself, and no request is
				// sent.
				if(chooseNum==0){
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(RecentPlayListActivity.this);
					customBuilder.setMessage("未选中内容")
					.setAutoHidden(2);
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}else{
					View viewcontent = LayoutInflater.from(RecentPlayListActivity.this).inflate(R.layout.custom_dialog_layout, null);
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(RecentPlayListActivity.this);
					customBuilder.setMessage("确认删除该记录？");
					customBuilder.setContentView(viewcontent)
					.setNegativeButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteChoose();
							dialog.dismiss();
						}
					})
					.setPositiveButton(getString(R.string.msg_notallow),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
			break;
		}
	}
	
	List<Json> alldatas=new ArrayList<Json>();
	
	private void deleteChoose(){
		// Each chosen entry is a map from a radio ImageView to an id; the value of the map's last
		// entry goes to resids[i], one id per chosen row.
		List<Map<ImageView, Integer>> item_radio_map=adapter.getItem_radio_id_list();
		int[] resids=new int[item_radio_map.size()];
		for(int i=0;i<item_radio_map.size();i++) {
			Map<ImageView, Integer> map=item_radio_map.get(i);
			Iterator<Map.Entry<ImageView, Integer>> str = map.entrySet().iterator();
			while(str.hasNext()) {
				Map.Entry<ImageView, Integer> entry = str.next();
				int resid=entry.getValue();
				resids[i]=resid;
			}
		}
		Param param = new Param();
		param.setNtype(""+loveType);
		param.setUserid(""+userid);
		// Joins the ids with commas and no trailing comma: ids 12 and 40 give "12,40".
		String resids_str="";
		for(int i=0;i<resids.length;i++){
			resids_str+=resids[i];
			if(i!=resids.length-1){
				resids_str+=",";
			}
		}
		param.setResids(resids_str);
		String url=URLUtils.getUrlPathByUrlNum(URLUtils.DELRECENTPLAYLIST_NUM, param);
		BaseUtils.doURLLog("删除最近播放",url);
		// The answer goes to the same handler as the list fetch.
		jsonToDataUtils.getJsonList(url, handler);
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null or empty list shows the nodata text instead of building the list.
			case 1:
				List<Json> datas=(List<Json>) msg.obj;
				 if(datas!=null&&datas.size()>0){
					build(datas);
				 }else{
					 load_more.setVisibility(View.GONE);
					 nodata.setVisibility(View.VISIBLE);
					 funclist_listview.setVisibility(View.GONE);
				 }
				 
				break;
			case 5:
				getList();
				break;	
			
			default:break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one from adapter items, so a tap at position 3 reads item 2.
		Json json=(Json) adapter.getItem(position-1);

		// Any playback in the shared full-screen player is stopped and its state reset before the
		// new item is opened.
		if(MeAppApplication.dialog.getNow_play_statu()!=FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl("");
			MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
		}
		switch(loveType){
			case 8://动漫
				findAnimeById(json);
				break;
			case 2://音乐
				// Music gets the whole alldatas list with the tapped index, so playback starts
				// there within the full list.
				PlayUtils.music_playlist_play(position-1, position, alldatas, FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
				break;
			case 21://新闻
				finNewsById(json.getNid(), "最近播放");
				break;
			case 4://电影
				findMovieById(json);
				break;
			case 5://电视剧
				findTvplayById(json);
				break;
			case 6://视频
				findVideoById(json, "recentelyplay",""+userid);
				break;
			case 7://有声书
				Intent intent = new Intent(this, AudioBooksInformationActivity.class);
				intent.putExtra("BOOKRESID", json.getNid());
				intent.putExtra("BOOKNAME", json.getVcname());
				this.startActivity(intent);
				break;
			case 23://课程
				findLessonById(json);
				break;
			case 20://电台
				findRadioById(json);
				break;
			case 19://迷你电影
				findMmovieById(json);
				break;

		}
	}
	private class ColumnOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			try {
				// Clears the selection on the first column of the bar; any exception, such as a
				// child of another type, is printed and the click still goes on.
				View ll=((LinearLayout)(((HorizontalScrollView)horizontalscrollview_parent.getChildAt(0)).getChildAt(0))).getChildAt(0);
				ll.setSelected(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// preClickView keeps only the last clicked column, so just one column stays marked as
			// selected.
			if(preClickView!=null){
				preClickView.setSelected(false);
			}
			preClickView=v;
			v.setSelected(true);
			// The column tag is matched against category names, most with tab characters removed
			// first; a tag that matches none leaves loveType unchanged, and the same category is
			// fetched again.
			String columnName=(String) v.getTag();
			if(getResources().getString(R.string.tellelix_anime).replace("\t", "").equals(columnName)){
				loveType=8;
			}
			if(getResources().getString(R.string.tellelix_music).replace("\t", "").equals(columnName)){
				loveType=2;
			}
			if(getResources().getString(R.string.tellelix_video).replace("\t", "").equals(columnName)){
				loveType=6;
			}
			if(getResources().getString(R.string.tellelix_book).replace("\t", "").equals(columnName)){
				loveType=7;
			}
			if(getResources().getString(R.string.tellelix_movie).replace("\t", "").equals(columnName)){
				loveType=4;
			}
			if(getResources().getString(R.string.tellelix_radio).replace("\t", "").equals(columnName)){
				loveType=20;
			}
			if(getResources().getString(R.string.tellelix_mmovie).equals(columnName)){
				loveType=19;
			}
			if(getResources().getString(R.string.tellelix_tvplay).equals(columnName)){
				loveType=5;
			}
			if(getResources().getString(R.string.tellelix_lesson).equals(columnName)){
				loveType=23;
			}
			if(getResources().getString(R.string.tellelix_news).replace("\t", "").equals(columnName)){
				loveType=21;
			}
			getList();
		}
	}
	/**
	 * Null until the first column click.
	 */
	View preClickView=null;
}
