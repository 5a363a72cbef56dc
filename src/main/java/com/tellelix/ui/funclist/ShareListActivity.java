/*
 * Shows the current user's shared items of one content type and lets the user delete some of them
 * or open one. The content type is either fixed by the "comeFrom" intent extra or chosen from a
 * column bar that ScrollColumnViewBuilder fills. getList sends a request through JsonToDataUtils,
 * and the reply comes back to the handler, which either calls build or shows the empty-state text.
 * build installs a fresh FunclistAdapter. The edit, select-all and delete controls then work on
 * that adapter's radio selection, and the delete request is sent back through the same handler.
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
 * 分享列表用这个显示
 */
public class ShareListActivity extends BaseFunclistActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.sidebtnlay)
    LinearLayout sidebtnlay;
    @ViewInject(R.id.toptitleText)
    TextView toptitleText;
    @ViewInject(R.id.editbtn)
    ImageView editbtn;
    @ViewInject(R.id.editbtn_lay)
    LinearLayout editbtn_lay;
    /**
     * Holds the column bar, which is built only when comeFrom is 0. It is also passed to
     * setForbidView in onCreate.
     */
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
    @ViewInject(R.id.nodata)
    TextView nodata;
    @ViewInject(R.id.load_more)
    LinearLayout load_more;
    /** 0表示显示栏目，其他值直接作为分享类型 */
    int comeFrom = 0;
    /**
     * Taken from the "userid" intent extra and sent with every list and delete request. If the
     * extra is missing, string concatenation sends the text "null".
     */
    String userid;
    /** 是否是编辑状态 */
    boolean isEdit = false;
    /** 分享类型：2音乐 4电影 5电视剧 6视频 7有声书 8动漫 19微电影 20电台 23课程 */
    int shareType = 0;
    /**
     * Replaced on every successful load, so any radio selection from an earlier list is dropped.
     */
    FunclistAdapter adapter;
    /** 默认0个 */
    int havechoosenum = 0;
    /**
     * Stays null when a type comes in through comeFrom, so no column bar exists and
     * ColumnOnClickListener is never attached.
     */
    ScrollColumnViewBuilder m_wScrollColumnViewBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.funclist_layout);
        ViewUtils.inject(this);
        // init must run after ViewUtils.inject, because it writes to the injected views and starts
        // the first request.
        init();
        setForbidView(horizontalscrollview_parent);
    }

    JsonToDataUtils jsonToDataUtils = null;
    private void init() {
        toptitleText.setText(R.string.sidemenu_fenxiang);
        // Must be created before either branch below calls getList, which uses it.
        jsonToDataUtils = new JsonToDataUtils(this);
        comeFrom = getIntent().getIntExtra("comeFrom", 0);
        userid = getIntent().getStringExtra("userid");
        if (comeFrom == 0) {
            m_wScrollColumnViewBuilder = new ScrollColumnViewBuilder(this, new ColumnOnClickListener(), horizontalscrollview_parent);
            m_wScrollColumnViewBuilder.builder();
            // The column screen opens on music (type 2) until a column is clicked.
            shareType = 2;
            getList();
        } else {
            shareType = comeFrom;
            getList();
        }
    }
    
    private void getList() {
        // Resets the screen to its loading state and leaves edit mode. The edit button stays
        // hidden until build shows it, so it cannot be pressed while a request is pending.
        editbtn_lay.setVisibility(View.INVISIBLE);
        edit_statu_lay.setVisibility(View.GONE);
        load_more.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
        funclist_listview.setVisibility(View.GONE);
        editbtn.setImageResource(R.drawable.edit_icon); 
        isEdit = false;
        Param param = new Param();
        param.setNtype(""+shareType);
        param.setUserid(""+userid);
        
        // The request carries only the share type and the user id. The whole list arrives in one
        // reply.
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.GETSHARELIST_NUM,param);
        BaseUtils.doURLLog("分享列表",url);
        jsonToDataUtils.getJsonList(url, handler);
    }
    /** 此界面数据list */
    List<Json> alldatas = new ArrayList<Json>();
    private void build(List<Json> datas) {
        // Stores the same list the adapter shows, so onItemClick can pass it to the music playlist
        // by position.
        alldatas = datas;
        editbtn_lay.setVisibility(View.VISIBLE);
        load_more.setVisibility(View.GONE);
        funclist_listview.setVisibility(View.VISIBLE);
        adapter = new FunclistAdapter(this,datas,have_choose_num,all_choose_radio);
        funclist_listview.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, because getList always fetches the full list
        // at once.
        funclist_listview.setPullRefreshEnable(false);
        funclist_listview.setPullLoadEnable(false);
        funclist_listview.setOnItemClickListener(this);
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // A null or empty list shows the no-data text instead of calling build, so the adapter
            // keeps whatever it held before.
            case 1:
                List<Json> datas = (List<Json>)msg.obj;
                if(datas!=null&&datas.size()>0){
                    build(datas);
                }else{
                    load_more.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    funclist_listview.setVisibility(View.GONE);
                }
                break;
            case 5:
                //删除成功需要重新请求
                getList();
                break;
            default:
                break;
            }
        };
    };
    
    @OnClick({R.id.sidebtnlay,R.id.editbtn_lay,R.id.all_choose_lay,R.id.del_choose_lay})
    public void click(View view){
        switch (view.getId()) {
        case R.id.sidebtnlay:
            finish();
            break;
        case R.id.editbtn_lay:
            // Toggles edit mode. Entering it shows the select and delete bar and the adapter's
            // radio buttons, and leaving it hides both.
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
        case R.id.del_choose_lay:
            //判断是否选中了
            if(!isFinishing()) {
                int chooseNum = adapter.getItem_radio_id_list().size();
                // With nothing selected, a short self-hiding notice is shown instead of the
                // confirmation.
                if(chooseNum==0){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                    customBuilder.setMessage("未选中内容").setAutoHidden(2);
                    CustomDialog dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }else{
                    View viewcontent = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout,null);
                    viewcontent.findViewById(R.id.customdialog_action_layout).setVisibility(View.VISIBLE);
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                    customBuilder.setMessage("确认删除该记录？");
                    customBuilder.setContentView(viewcontent).
                    setNegativeButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除选中的内容
                            deleteChoose();
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.msg_notallow), new DialogInterface.OnClickListener() {
                        @Override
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
        default:
            break;
        }
    }
    /**
     * 删除选中的数据
     */
    private void deleteChoose() {
        // Each list element is a map from a radio ImageView to a resource id. The loop copies the
        // value into resids at the same index. If a map held more than one entry, its last entry
        // would overwrite the others.
        List<Map<ImageView,Integer>> item_radio_map = adapter.getItem_radio_id_list();
        int [] resids = new int[item_radio_map.size()];
        for (int i = 0; i < item_radio_map.size(); i++) {
            Map<ImageView,Integer> map = item_radio_map.get(i); 
            //遍历该对象
            Iterator<Map.Entry<ImageView, Integer>> it = map.entrySet().iterator();  
            while(it.hasNext()){  
                Map.Entry<ImageView,Integer> m = it.next();  
                int resid = m.getValue();
                resids[i] = resid;
            }
        }
        //resids 即为要删除的内容的id
        
        Param param = new Param();
        param.setNtype(""+shareType);
        param.setUserid(""+userid);
        String resid_param = "";
        // Joins the ids with commas and no trailing comma. For example, ids 12 and 40 give
        // "12,40". Only the click handler calls this method, and it checks first that at least one
        // item is selected.
        for (int i = 0; i < resids.length; i++) {
            resid_param+=resids[i];
            if(i!=resids.length-1){
                resid_param+=",";
            }
        }
        param.setResids(resid_param);//传递的这个参数要按 ","分割连接起来
        String url = URLUtils.getUrlPathByUrlNum(URLUtils.DELSHARELIST_NUM,param);
        BaseUtils.doURLLog("删除分享",url);
        // The delete reply goes to the same handler as list loads.
        jsonToDataUtils.getJsonList(url, handler);
    }
    /**
     * listview点击事件，跳转到播放或者详细页面
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The clicked position minus one is used as the data index, so position 1 maps to the
        // first item. The same shifted index is passed to the music playlist below.
        Json json = (Json)adapter.getItem(arg2-1);
        // Any playback in the shared player dialog is stopped first by loading an empty URL, so
        // earlier music does not keep playing under the new item.
        if(MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
            MeAppApplication.dialog.initWebView();
            MeAppApplication.dialog.loadUrl("");//防止此时已经在播放音乐了，音乐还继续在播放
            MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
        }
        // Each share type opens its own detail or player screen. A type not listed here ignores
        // the click.
        switch (shareType) {
        case 4:
            findMovieById(json);
            break;
        case 2:
            // Music plays directly from alldatas as a playlist starting at the clicked item,
            // rather than opening a detail page.
            PlayUtils.music_playlist_play(arg2-1, arg2, alldatas,FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
            break;
        case 19:
            findMmovieById(json);
            break;
        case 20:
            findRadioById(json);
            break;
        case 5:
            findTvplayById(json);
            break;
        case 6:
            findVideoById(json, "share", ""+userid);
            break;
        case 7:
            Intent intent = new Intent(this, AudioBooksInformationActivity.class);
            intent.putExtra("BOOKRESID", json.getNid());
            intent.putExtra("BOOKNAME", json.getVcname());
            startActivity(intent);
            break;
        case 8:
            findAnimeById(json);
            break;
        case 23:
            findLessonById(json);
            break;
        }
    }
    
    /**
     * The column clicked last, so its selected state can be cleared on the next click.
     */
    View preTemView = null;
    /*
     * 动态添加栏目点击事件
     */
    private class ColumnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clears the selected state of the first column in the bar. It reaches that column
            // through the HorizontalScrollView's first child. If the layout is shaped differently,
            // the exception is printed and the click goes on.
            try {
                LinearLayout columnLayout = (LinearLayout) ((HorizontalScrollView) horizontalscrollview_parent
                        .getChildAt(0)).getChildAt(0);
                columnLayout.getChildAt(0).setSelected(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (preTemView != null) {
                preTemView.setSelected(false);
            }
            preTemView = v;
            preTemView.setSelected(true);  
            // The column's tag holds its title text and is matched against string resources. Tabs
            // are removed from the first six resources before comparing, while the last three are
            // compared as they are. The checks are independent, so if several matched, the later
            // one would win.
            String clicktype = (String) v.getTag();
            //部分栏目名称去掉制表符后再比较
            if(getResources().getString(R.string.tellelix_anime).replace("\t", "").equals(clicktype)){
                shareType = 8;
            }
            if(getResources().getString(R.string.tellelix_music).replace("\t", "").equals(clicktype)){
                shareType = 2;
            }
            if(getResources().getString(R.string.tellelix_video).replace("\t", "").equals(clicktype)){
                shareType = 6;
            }
            if(getResources().getString(R.string.tellelix_book).replace("\t", "").equals(clicktype)){
                shareType = 7;
            }
            if(getResources().getString(R.string.tellelix_movie).replace("\t", "").equals(clicktype)){
                shareType = 4;
            }
            if(getResources().getString(R.string.tellelix_radio).replace("\t", "").equals(clicktype)){
                shareType = 20;
            }
            if(getResources().getString(R.string.tellelix_mmovie).equals(clicktype)){
                shareType = 19;
            }
            if(getResources().getString(R.string.tellelix_tvplay).equals(clicktype)){
                shareType = 5;
            }
            if(getResources().getString(R.string.tellelix_lesson).equals(clicktype)){
                shareType = 23;
            }
            // If no title matches, shareType keeps its previous value and the same type is
            // reloaded.
            getList();
        }
    }
    
}
