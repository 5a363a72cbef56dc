/*
 * Shows a user's liked items fetched from the server, lets the user switch category, open an item,
 * or select and delete items. init reads the intent extras and starts a request through getList,
 * and the shared handler receives the result. A message with what 1 builds the list through build,
 * and what 5 triggers a fresh getList. zanType is shared state: it is read by getList,
 * deleteChoose and onItemClick, and changed by the column listener. isEdit tracks edit mode, and
 * getList resets it.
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

public class ZanListActivity extends BaseFunclistActivity implements AdapterView.OnItemClickListener{

	@ViewInject(R.id.toptitleText)
	TextView toptitleText;
	
	@ViewInject(R.id.sidebtnlay)
	LinearLayout sidebtnlay;
	
	@ViewInject(R.id.editbtn_lay)
	LinearLayout editbtn_lay;
	
	@ViewInject(R.id.editbtn)
	ImageView editbtn;
	
	@ViewInject(R.id.horizontalscrollview_parent)
	RelativeLayout horizontalscrollview_parent;
	
	@ViewInject(R.id.funclist_listview)
	XListView funclist_listview;
	
	@ViewInject(R.id.edit_statu_lay)
	LinearLayout edit_statu_lay;
	
	@ViewInject(R.id.all_choose_lay)
	LinearLayout all_choose_lay;
	
	@ViewInject(R.id.all_choose_radio)
	ImageView all_choose_radio;
	
	@ViewInject(R.id.have_choose_num)
	TextView have_choose_num;
	
	@ViewInject(R.id.del_choose_lay)
	LinearLayout del_choose_lay;
	
	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	
	@ViewInject(R.id.nodata)
	TextView nodata;

	FunclistAdapter adapter;
	
	/**
	 * A value of 0 means the category column bar is built. Any other value is used directly as
	 * zanType.
	 */
	int comeFrom = 0;
	/**
	 * Falls back to 0 when the intent has no "userid" extra.
	 */
	int userid;
	boolean isEdit=false;
	/**
	 * Category code sent as ntype in both the list and delete requests. onItemClick also uses it
	 * to choose how an item is opened.
	 */
	int zanType = 0;
	int havechoosenum = 0;
	ScrollColumnViewBuilder m_wScrollColumnViewBuilder = null;
	JsonToDataUtils jsonToDataUtils = null;
	/**
	 * Holds the last non-empty list passed to build, which is handed to the music playlist on item
	 * click.
	 */
	List<Json> alldatas = new ArrayList<>();
	/**
	 * Last column tab marked selected, so the next click can deselect it.
	 */
	View preClickView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		setContentView(R.layout.funclist_layout);
		ViewUtils.inject(this);
		init();
		setForbidView(horizontalscrollview_parent);
	}
	
	private void init(){
		toptitleText.setText(R.string.sidemenu_dianzan);
		jsonToDataUtils = new JsonToDataUtils(this);
		comeFrom = getIntent().getIntExtra("comeFrom", 0);
		userid = getIntent().getIntExtra("userid", 0);
		
		// Only this branch builds the column bar, starting on type 2. Otherwise no bar exists, the
		// column listener never fires, and zanType stays at comeFrom.
		if(comeFrom==0){
			m_wScrollColumnViewBuilder  = new ScrollColumnViewBuilder(this, new ColumnOnClickListener(), horizontalscrollview_parent);
			m_wScrollColumnViewBuilder.builder();
			zanType = 2;
			getList();
		}else{
			zanType = comeFrom;
			getList();
		}
	}
	
	/**
	 * Hides the edit controls and shows the loading view before the request, and clears isEdit so
	 * edit mode from a previous category does not carry over. The result arrives later in handler.
	 */
	private void getList(){
		editbtn_lay.setVisibility(View.INVISIBLE);
		edit_statu_lay.setVisibility(View.GONE);
		load_more.setVisibility(View.VISIBLE);
		funclist_listview.setVisibility(View.GONE);
		editbtn.setImageResource(R.drawable.edit_icon);
		
		isEdit= false;
		
		Param param = new Param();
		param.setNtype(""+zanType);
		param.setUserid(""+userid);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.GETZANLIST_NUM, param);
		BaseUtils.doURLLog("点赞列表", url);
		jsonToDataUtils.getJsonList(url, handler);
	}
	
	/**
	 * Creates a new adapter on every load. It is given the count text and select-all icon so it
	 * can update them itself. Pull refresh and load-more are disabled, so the whole list comes
	 * from one request.
	 */
	private void build(List<Json> datas){
		alldatas = datas;
		editbtn_lay.setVisibility(View.VISIBLE);
		load_more.setVisibility(View.GONE);
		funclist_listview.setVisibility(View.VISIBLE);
		adapter = new FunclistAdapter(this, datas, have_choose_num, all_choose_radio);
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
		// editbtn_lay stays invisible until build has created the adapter, so adapter is set
		// before this toggle runs.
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
			isEdit = !isEdit;
			break;
		case R.id.all_choose_lay:
			adapter.chooseAllRadio();
			break;
		// The isFinishing check keeps a dialog from being shown on an activity that is closing.
		// With nothing selected, a self-hiding notice appears and no request is sent.
		case R.id.del_choose_lay:
			if(!isFinishing()){
				int chooseNum = adapter.getItem_radio_id_list().size();
				if(chooseNum==0){
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
					customBuilder.setMessage("未选中内容").setAutoHidden(2);
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					return;
				}

				View viewcontent = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
				viewcontent.findViewById(R.id.customdialog_action_layout).setVisibility(View.VISIBLE);
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
				customBuilder.setMessage("确认删除该记录？");
				// The negative button, labelled with msg_ok, performs the deletion. The positive
				// button only dismisses the dialog.
				customBuilder.setContentView(viewcontent)
					.setNegativeButton(getString(R.string.msg_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									deleteChoose();
									dialog.dismiss();
								}
							})
					.setPositiveButton(getString(R.string.msg_notallow),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
				CustomDialog dialog = customBuilder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each selection map contributes its Integer value to resids at the same index. If a map held
	 * several entries, the last one iterated overwrites the others.
	 */
	private void deleteChoose(){
		List<Map<ImageView, Integer>> item_radio_map = adapter.getItem_radio_id_list();
		int [] resids=new int[item_radio_map.size()];
		
		int i=0;
		for (i=0;i<item_radio_map.size();i++) {
			Map<ImageView, Integer> map =item_radio_map.get(i);
			Iterator<Map.Entry<ImageView, Integer>> it = map.entrySet().iterator();
			 while (it.hasNext()) {
			Map.Entry<ImageView, Integer> entry = it.next();
			int resid = entry.getValue();
			resids[i]=resid;
			 }
		}
		
		Param param = new Param();
		param.setNtype(""+zanType);
		param.setUserid(""+userid);
		// Joins the ids with commas and no trailing comma. For example, [12, 40, 7] becomes
		// "12,40,7", and an empty array gives "".
		String resids_str="";
		for(i=0;i<resids.length;i++){
			resids_str+=resids[i];
			if(i!=resids.length-1){
				resids_str+=",";
			}
		}
		param.setResids(resids_str);
		String url = URLUtils.getUrlPathByUrlNum(URLUtils.DELZANLIST_NUM, param);
		BaseUtils.doURLLog("删除点赞", url);
		// The response goes to the same handler as list loads.
		jsonToDataUtils.getJsonList(url, handler);
	}
	
	/**
	 * Runs on the thread that created the activity, so it can touch views directly.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				List<Json> datas = (List<Json>)msg.obj;
				// A null or empty list shows the nodata view instead of building an adapter.
				if(datas!=null&&datas.size()>0){
					build(datas);
				}else{
					load_more.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					funclist_listview.setVisibility(View.GONE);
				}
				break;
			// Reloads the list for the current zanType.
			case 5:
				getList();
				break;
			}
		};
	};
	
	/**
	 * Switches category when a tab in the column bar is clicked, then reloads the list for the new
	 * type.
	 */
	private class ColumnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clears the first tab through the bar's nested layout. Any exception from a different
			// structure is caught and logged, so the click still proceeds.
			try {
				((LinearLayout)((HorizontalScrollView)horizontalscrollview_parent.getChildAt(0)).getChildAt(0)).getChildAt(0).setSelected(false);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			if(preClickView!=null){
				preClickView.setSelected(false);
			}
			preClickView = v;
			preClickView.setSelected(true);
			String tag = (String)v.getTag();

			// Most resource strings have tabs stripped before comparison, but mmovie, tvplay and
			// lesson are compared as-is. A tag that matches none of them leaves zanType unchanged.
			if (getResources().getString(R.string.tellelix_anime).replace("\t", "").equals(tag)) {
				zanType = 8;
			}
			if (getResources().getString(R.string.tellelix_music).replace("\t", "").equals(tag)) {
				zanType = 2;
			}
			if (getResources().getString(R.string.tellelix_video).replace("\t", "").equals(tag)) {
				zanType = 6;
			}
			if (getResources().getString(R.string.tellelix_book).replace("\t", "").equals(tag)) {
				zanType = 7;
			}
			if (getResources().getString(R.string.tellelix_movie).replace("\t", "").equals(tag)) {
				zanType = 4;
			}
			if (getResources().getString(R.string.tellelix_radio).replace("\t", "").equals(tag)) {
				zanType = 20;
			}
			if (getResources().getString(R.string.tellelix_mmovie).equals(tag)) {
				zanType = 19;
			}
			if (getResources().getString(R.string.tellelix_tvplay).equals(tag)) {
				zanType = 5;
			}
			if (getResources().getString(R.string.tellelix_lesson).equals(tag)) {
				zanType = 23;
			}
			if (getResources().getString(R.string.tellelix_news).replace("\t", "").equals(tag)) {
				zanType = 21;
			}
			getList();
		}
	}

	/**
	 * Opens the clicked item according to zanType.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions are shifted by one, treating row 0 as a list header, so clicking position 1
		// reads adapter item 0.
		Json json = (Json)adapter.getItem(arg2-1);
		// Stops whatever the shared full-screen player is playing before a new item is opened.
		if(MeAppApplication.dialog.getNow_play_statu()!=FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl("");
			MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
		}
		
		switch (zanType) {
		case 2: //音乐
			// Passes the zero-based index, the raw position and the full liked list as the
			// playlist.
			PlayUtils.music_playlist_play(arg2-1, arg2, alldatas, FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
			break;
		case 21://新闻
			this.finNewsById(json.getNid(), "点赞");
			break;
		case 5://电视
			this.findTvplayById(json);
			break;
		case 20://电台
			this.findRadioById(json);
			break;
		case 19://微电影
			this.findMmovieById(json);
			break;
		case 8://动漫
			this.findAnimeById(json);
			break;
		case 6://视频
			this.findVideoById(json, "zan", ""+userid);
			break;
		case 7://听书
			// Opens the audio book screen with the item's nid and name as extras.
			Intent intent_book = new Intent(this,AudioBooksInformationActivity.class);
			intent_book.putExtra("BOOKRESID", json.getNid());
			intent_book.putExtra("BOOKNAME", json.getVcname());
			startActivity(intent_book);
			break;
		case 4://电影
			this.findMovieById(json);
			break;
		case 23://各科状元
			this.findLessonById(json);
			break;
		default:
			break;
		}
	}
}
