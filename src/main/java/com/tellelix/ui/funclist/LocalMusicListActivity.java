/*
 * Lists audio found on the device and lets the user play it or remove entries from the list. init
 * wraps the shared datas list in an adapter, then getList scans synchronously with
 * MusicUtils.scanMusics and posts the result to handler as message 1, which calls build to append
 * the items and reveal the list. The edit button toggles isEdit and the adapter's selection
 * radios. Deleting asks for confirmation, then deleteChoose drops the selected Media from datas
 * and refreshListView leaves edit mode. Tapping a row hands the whole list and the tapped index to
 * the shared audio player dialog and closes the screen.
 */
package com.tellelix.ui.funclist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.tellelix.common.model.Media;
import com.tellelix.ui.adapter.funclist.LocalMusicListAdapter;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.slidingfinish.SwipeBackActivity;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.MusicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalMusicListActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener{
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
	/**
	 * True while the selection radios and the delete bar are shown; click, getList and
	 * refreshListView keep it in step with editbtn's icon.
	 */
	boolean isEdit=false;
	int loveType=0;
	int havechoosenum=0;
	LocalMusicListAdapter adapter;
	/**
	 * The same list object the adapter renders, so build and deleteChoose change it in place and
	 * then notify the adapter instead of replacing it.
	 */
	List<Media> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.localmusiclist_layout);
		ViewUtils.inject(this);//初始化注解对象
		init();
	}
	
	private void init() {
		datas=new ArrayList<Media>();
		toptitleText.setText(R.string.sidemenu_localmusic);
		adapter=new LocalMusicListAdapter(this,datas,have_choose_num,all_choose_radio);
		funclist_listview.setAdapter(adapter);
		// Pull-to-refresh and load-more are both off, because the whole list arrives from one
		// scan.
		funclist_listview.setPullRefreshEnable(false);
		funclist_listview.setPullLoadEnable(false);
		funclist_listview.setOnItemClickListener(this);
		getList();
	}
	
	/**
	 * 获取列表
	 * */
	private void getList(){
		// Shows the loading view and resets the edit flag and icon before scanning, so a reload
		// starts outside edit mode.
		editbtn_lay.setVisibility(View.INVISIBLE);
		edit_statu_lay.setVisibility(View.GONE);
		load_more.setVisibility(View.VISIBLE);
		funclist_listview.setVisibility(View.GONE);
		editbtn.setImageResource(R.drawable.edit_icon);
		isEdit=false;
		// The scan runs on the calling thread; sending the result through handler makes build run
		// on a later pass of the message loop instead of being called directly.
		List<Media> localMusicList =MusicUtils.scanMusics(this);
		Message msg=new Message();
		msg.obj=localMusicList;
		msg.what=1;
		handler.sendMessage(msg);
	}
	
	/**
	 * 生成列表内容
	 * */
	private void build(List<Media> newDatas){
		// Null or empty input adds nothing, but the list is still revealed; handler sends empty
		// results to the no-data view before this is reached.
		if(newDatas!=null&&newDatas.size()>0){
			datas.addAll(newDatas);
			adapter.notifyDataSetChanged();
		}
		editbtn_lay.setVisibility(View.VISIBLE);
		load_more.setVisibility(View.GONE);
		funclist_listview.setVisibility(View.VISIBLE);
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
			// Skipped while the activity is finishing, so no dialog is shown on a closing window.
			if (!this.isFinishing()) {
				// The adapter holds one map per selected radio, so the list size is the number of
				// chosen rows.
				int chooseNum = this.adapter.getItem_radio_id_list().size();
				if (chooseNum == 0) {
					final CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							LocalMusicListActivity.this);
					customBuilder.setMessage("未选中内容").setAutoHidden(2);
					CustomDialog dialog = customBuilder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else {
					final CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							LocalMusicListActivity.this);
					customBuilder.setMessage("确认删除该记录？");
					View viewcontent = LayoutInflater.from(this).inflate(
							R.layout.custom_dialog_layout, null);
					// The button labelled msg_ok is wired as the negative button and runs the
					// delete; the msg_notallow button only dismisses.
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
	 * Collects every id value from the adapter's selection maps, then removes each Media whose
	 * getId is among them. For example, selected ids 3 and 7 over ids [1,3,5,7] leave [1,5]. Only
	 * datas is changed here.
	 */
	private void deleteChoose(){
		List<Map<ImageView, Integer>> item_radio_map=adapter.getItem_radio_id_list();
		List<Integer> resids=new ArrayList<Integer>();
		for(int i=0;i<item_radio_map.size();i++){
			Map<ImageView, Integer> map=item_radio_map.get(i);
			for (Map.Entry<ImageView, Integer> entry : map.entrySet()) {
				int resid = entry.getValue();
				resids.add(resid);
			}
		}
		List<Media> dellist=new ArrayList<Media>();
		for(int i=0;i<datas.size();i++){
			if(resids.contains(datas.get(i).getId())){
				dellist.add(datas.get(i));
			}
		}
		// Removal happens after the scan, so the indices used inside the loop do not shift while
		// it runs.
		datas.removeAll(dellist);
		refreshListView();
	}
	
	private void refreshListView(){
		edit_statu_lay.setVisibility(View.GONE);
		editbtn.setImageResource(R.drawable.edit_icon);
		isEdit=false;
		// After the removal the adapter is told its data is invalid, so rows are re-bound from the
		// shortened datas.
		adapter.notifyDataSetInvalidated();
		if(datas.size()>0){
			adapter.hideRadioLay();
			
		}else{
			editbtn_lay.setVisibility(View.INVISIBLE);
			nodata.setVisibility(View.VISIBLE);
			funclist_listview.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY) {
			MeAppApplication.dialog.initWebView();
			MeAppApplication.dialog.loadUrl("");
			MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
		}
		MeAppApplication.mp3_dialog.initPlayPage(this, "music", datas, arg2-1);
		MeAppApplication.mp3_dialog.startPlay();
		MeAppApplication.mp3_dialog.show();
		finish();
	}
	
	/**
	 * Message what 1 carries a List<Media>: null or empty shows the no-data view, otherwise build
	 * appends it. Message what 5 reruns getList.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				List<Media> newDatas = (List<Media>) msg.obj;
				if (newDatas != null&&newDatas.size() > 0) {
					build(newDatas);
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
