/*
 * Shows one of a user's saved lists, fetched from the server, lets the user check rows and delete
 * them, and opens a tapped item according to its category. The "type" intent extra picks the list
 * (0 favourites, 1 likes, 2 recent plays), and loveType picks the category. Both are sent with the
 * user id on every list and delete request. onCreate injects the views and calls init, which sets
 * the title, decides loveType and calls getList; getList replaces the whole list and adapter on
 * each successful response. Deleting runs click, then a confirm dialog, then deleteChoose, then
 * getList, while category tab clicks change loveType and call getList again. The edit and
 * select-all flags and two select-all views are public static, so they persist beyond one instance
 * and are reachable from other classes.
 */
package com.tellelix.ui.funclist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.MeAppApplication;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.FuncJson;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.funclist.CommFucListAdapter;
import com.tellelix.ui.audiobooks.AudioBooksInformationActivity;
import com.tellelix.ui.common.ScrollColumnViewBuilder;
import com.tellelix.view.CustomDialog;
import com.tellelix.view.FullScreenPlayerDialog;
import com.tellelix.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.util.PlayUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.common_funclist_layout)
public class CommonFucListActivity extends BaseFunclistActivity  implements AdapterView.OnItemClickListener{

    //内容列表控件
    @ViewInject(R.id.funclist_listview)
    XListView funclist_listview;

    //编辑按钮整体控件
    @ViewInject(R.id.editbtn_lay)
    LinearLayout editbtn_lay;

    //编辑按钮图标
    @ViewInject(R.id.editbtn)
    ImageView editbtn;

    //编辑状态栏
    @ViewInject(R.id.edit_statu_lay)
    LinearLayout edit_statu_lay;

    //全选按钮
    @ViewInject(R.id.all_choose_lay)
    LinearLayout all_choose_lay;

    //全选按钮图标
    @ViewInject(R.id.all_choose_radio)
    public static ImageView all_choose_radio;

    //已选数量控件
    @ViewInject(R.id.have_choose_num)
    public static TextView have_choose_num;

    //删除按钮
    @ViewInject(R.id.del_choose_lay)
    LinearLayout del_choose_lay;

    //加载更多状态控件
    @ViewInject(R.id.load_more)
    LinearLayout load_more;

    //无数据提示控件
    @ViewInject(R.id.nodata)
    TextView nodata;

    //返回按钮
    @ViewInject(R.id.sidebtnlay)
    LinearLayout sidebtnlay;
    //编辑标记
    public static boolean isEdit = false;
    //全选标记
    public static boolean isallchoose = false;
    //信息列表
    List<FuncJson> alllist = new ArrayList<FuncJson>();
    //要删除的列表
    List<FuncJson> dellist = new ArrayList<FuncJson>();
    //数据适配器
    CommFucListAdapter adapter = null;

    /**
     * Title text, set in init from the type extra.
     */
    @ViewInject(R.id.toptitleText)
    TextView toptitleText;

    //用户id
    int userid;

    //数据类型
    int type = 0;

    //来自哪个点播
    int comeFrom = 0;

    //请求动作类型
    int loveType = 0;

    //滚动栏控件列表
    ScrollColumnViewBuilder m_wScrollColumnViewBuilder = null;
    /**
     * Last category tab clicked, kept so the next click can clear its selected state; it is null
     * until the first click.
     */
    View preClickView = null;
    //滚动容器
    @ViewInject(R.id.horizontalscrollview_parent)
    RelativeLayout horizontalscrollview_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Injection must come before setForbidView and init, because both read injected views and
        // would otherwise get null.
        ViewUtils.inject(this);
        setForbidView(horizontalscrollview_parent);
        init();
    }

    void init(){

        // Values other than 0, 1 or 2 leave the title unchanged, and getList then requests with an
        // empty URL because no case matches.
        type = getIntent().getIntExtra("type",0);
        switch(type){
            case 0:
                //收藏
                toptitleText.setText(R.string.sidemenu_shoucang);
                break;
            case 1:
                //点赞
                toptitleText.setText(R.string.sidemenu_dianzan);
                break;
            case 2:
                //最近播放
                toptitleText.setText(R.string.sidemenu_recentplay);
                break;
        }
        // comeFrom 0 means opened from the home page: only then is the category bar built, and
        // loveType starts at 2 (music, per onItemClick). Any other comeFrom is used directly as
        // the category code; for example, comeFrom 4 gives loveType 4, and a tapped row goes to
        // findMovieById.
        comeFrom = getIntent().getIntExtra("comeFrom",0);
        userid = getIntent().getIntExtra("userid",0);
        if(comeFrom == 0){//只存在于首页
            m_wScrollColumnViewBuilder = new ScrollColumnViewBuilder(this, new ColumnOnClickListener(), horizontalscrollview_parent);
            m_wScrollColumnViewBuilder.builder();
            loveType = 2;
        }else{
            loveType = comeFrom;
        }
        getList();
    }

    /**
     * The edit controls are hidden and the loading row is shown while the request runs.
     * isallchoose is reset so select-all starts unchecked for the new list. isEdit is not reset
     * here.
     */
    void getList(){
        editbtn_lay.setVisibility(View.INVISIBLE);
        edit_statu_lay.setVisibility(View.GONE);
        load_more.setVisibility(View.VISIBLE);
        isallchoose = false;
        // ntype carries loveType and userid the user id, both as strings, which URLUtils turns
        // into the request URL chosen by type.
        Param param = new Param();
        param.setNtype(""+loveType);
        param.setUserid(""+userid);
        String url = "";
        switch (type){
            case 0:
                //收藏
                url = URLUtils.getUrlPathByUrlNum(URLUtils.GETLOVELIST_NUM, param);
                break;
            case 1:
                //点赞
                url = URLUtils.getUrlPathByUrlNum(URLUtils.GETZANLIST_NUM, param);
                break;
            case 2:
                //最近播放
                url = URLUtils.getUrlPathByUrlNum(URLUtils.GETRECENTPLAYLIST_NUM, param);
                break;
        }
        BaseUtils.doURLLog("功能列表", url);
        HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, new RequestParams(), new HttpDataUtilsCallback<String>() {
            @Override
            public void onGetTrueDataSuccess(String result) {
                // The list is replaced, not appended. The parse result may be null, which the
                // check below treats the same as an empty list.
                alllist = new ArrayList<FuncJson>();
                //结果处理
                alllist = ParseJsonByGson.getListOfClass(result, new TypeToken<List<FuncJson>>() {}.getType());
                load_more.setVisibility(View.GONE);
                // With no rows, the edit button stays hidden so select-all and delete cannot be
                // reached with a null or stale adapter.
                if(alllist == null || alllist.isEmpty()){
                    funclist_listview.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    editbtn_lay.setVisibility(View.INVISIBLE);
                }else{
                    // A fresh adapter is built over the new list on each load. Pull-to-refresh and
                    // load-more are off, so the whole list comes from this one request.
                    adapter = new CommFucListAdapter(CommonFucListActivity.this, alllist);
                    funclist_listview.setAdapter(adapter);
                    funclist_listview.setVisibility(View.VISIBLE);
                    funclist_listview.setPullLoadEnable(false);
                    funclist_listview.setPullRefreshEnable(false);
                    funclist_listview.setOnItemClickListener(CommonFucListActivity.this);
                    nodata.setVisibility(View.GONE);
                    editbtn_lay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGetFaildDataSuccess(String result) {
                // Both failure paths show the no-data text; the edit button stays hidden as set at
                // the start of getList.
                funclist_listview.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnectFaild(String result) {
                funclist_listview.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.sidebtnlay,R.id.editbtn_lay,R.id.all_choose_lay,R.id.del_choose_lay})
    public void click(View v){
        switch(v.getId()){
            case R.id.sidebtnlay:
                finish();
                break;
            case R.id.editbtn_lay:
                // Toggles edit mode: entering shows the edit bar and switches the icon to
                // edit_icon_h, and leaving hides the bar. The flag flips after the views are
                // updated.
                if(isEdit){
                    edit_statu_lay.setVisibility(View.GONE);
                    editbtn_lay.setVisibility(View.VISIBLE);
                    editbtn.setImageResource(R.drawable.edit_icon);

                }else{
                    edit_statu_lay.setVisibility(View.VISIBLE);
                    editbtn_lay.setVisibility(View.VISIBLE);
                    editbtn.setImageResource(R.drawable.edit_icon_h);
                }
                isEdit = !isEdit;
                break;
            case R.id.all_choose_lay:
                // When clearing, the count stays 0; when selecting, it is the full list size, so
                // selecting all on a list of 5 shows "5". The flag flips after the adapter and
                // icon change.
                int count = 0;
                if(isallchoose){
                    adapter.updateAll(false);
                    all_choose_radio.setImageResource(R.drawable.radio2);
                }else{
                    adapter.updateAll(true);
                    all_choose_radio.setImageResource(R.drawable.radio1);
                    count = alllist.size();
                }
                have_choose_num.setText(""+count);
                isallchoose = !isallchoose;
                break;
            case R.id.del_choose_lay:
                // Skips showing a dialog on an activity that is already finishing, since its
                // window is being torn down.
                if(this.isFinishing()){
                    return;
                }
                // dellist is rebuilt from the adapter's current checked rows on every press, so
                // rows from an earlier attempt do not linger.
                dellist.clear();
                for(int i =0;i<adapter.getM_wdata().size();i++){
                    if(adapter.getM_wdata().get(i).isChecked()){
                        dellist.add(adapter.getM_wdata().get(i));
                    }
                }
                // With nothing checked, a short auto-hiding notice is shown and no request is
                // made.
                if(dellist.size() == 0){
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                    customBuilder.setMessage("未选中内容").setAutoHidden(2);
                    CustomDialog dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                }
                View viewcontent = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                customBuilder.setMessage("确认删除该记录？");
                // The delete action is wired to the negative button, labelled msg_ok. The positive
                // button, labelled msg_notallow, only dismisses the dialog.
                customBuilder.setContentView(viewcontent).setNegativeButton(
                        getString(R.string.msg_ok),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteChoose();
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(
                                getString(R.string.msg_notallow),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                CustomDialog dialog2 = customBuilder.create();
                dialog2.setCanceledOnTouchOutside(true);
                dialog2.show();
                break;
        }
    }

    /**
     * Builds the delete request from dellist, which must already hold the checked rows collected
     * in click; the endpoint is chosen by type, mirroring getList.
     */
    void deleteChoose(){
        Param param = new Param();
        String resids_str = "";
        // Joins the ids with commas, adding a separator after every id but the last; ids 3, 7 and
        // 9 give "3,7,9".
        for(int i=0;i<dellist.size();i++){
            resids_str += dellist.get(i).getNid();
            if(i != (dellist.size() - 1)){
                resids_str += ",";
            }
        }
        param.setNtype(""+loveType);
        param.setUserid(""+userid);
        param.setResids(resids_str);
        String url = "";
        switch (type){
            case 0:
                //收藏
                url = URLUtils.getUrlPathByUrlNum(URLUtils.DELLOVELIST_NUM, param);
                break;
            case 1:
                //点赞
                url = URLUtils.getUrlPathByUrlNum(URLUtils.DELZANLIST_NUM, param);
                break;
            case 2:
                //最近播放
                url = URLUtils.getUrlPathByUrlNum(URLUtils.DELRECENTPLAYLIST_NUM, param);
                break;
        }
        BaseUtils.doURLLog("删除收藏", url);
        HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, new RequestParams(), new HttpDataUtilsCallback<String>() {
            // On success, edit mode is left and the select-all icon is reset. The count is
            // recomputed from the adapter's still-checked rows, and getList then reloads,
            // replacing the adapter.
            @Override
            public void onGetTrueDataSuccess(String result) {
                //结果处理
                isEdit = false;
                edit_statu_lay.setVisibility(View.VISIBLE);
                editbtn.setImageResource(R.drawable.edit_icon_h);
                editbtn_lay.setVisibility(View.INVISIBLE);
                all_choose_radio.setImageResource(R.drawable.radio2);
                int cc = 0;
                for(int i =0;i<adapter.getM_wdata().size();i++){
                    if(adapter.getM_wdata().get(i).isChecked()){
                        cc++;
                    }
                }
                have_choose_num.setText(""+cc);
                getList();
            }

            // Both failure callbacks do nothing, so the list, the checks and the edit state stay
            // as they were.
            @Override
            public void onGetFaildDataSuccess(String result) {

            }

            @Override
            public void onConnectFaild(String result) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // isEdit is static and would carry over into the next instance, so it is reset here along
        // with the icon.
        super.onDestroy();
        isEdit = false;
        editbtn.setImageResource(R.drawable.edit_icon);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions are offset by one because the list view counts a row before the first data
        // item; position 1 maps to adapter item 0.
        Json json = (Json) adapter.getItem(position-1);
        // If the shared full-screen player is showing anything, its web view is reset and it is
        // marked idle before new content starts.
        if(MeAppApplication.dialog.getNow_play_statu() != FullScreenPlayerDialog.PLAY_STATU_NOPLAY){
            MeAppApplication.dialog.initWebView();
            MeAppApplication.dialog.loadUrl("");
            MeAppApplication.dialog.setNow_play_statu(FullScreenPlayerDialog.PLAY_STATU_NOPLAY);
        }
        // Branches on loveType, not type, so the same list screen opens items differently per
        // category. Codes with no case (for example 1) do nothing.
        switch (loveType){
            case 2:
                //音乐
                PlayUtils.music_playlist_play2(position-1,position,alllist,FullScreenPlayerDialog.PLAY_STATU_MUSICPLAY);
                break;
            case 4:
                //电影资源
                findMovieById(json);
                break;
            case 5:
                //电视剧
                findTvplayById(json);
                break;
            case 6:
                //视频资源
                findVideoById(json,"zan",""+userid);
                break;
            case 7:
                //有声读物
                Intent it7 = new Intent(CommonFucListActivity.this,AudioBooksInformationActivity.class);
                it7.putExtra("BOOKRESID", json.getNid());
                it7.putExtra("BOOKNAME", json.getVcname());
                CommonFucListActivity.this.startActivity(it7);
                break;
            case 8:
                //动漫
                findAnimeById(json);
                break;
            case 19:
                //解说视频
                findMmovieById(json);
                break;
            case 20:
                //电台
                findRadioById(json);
                break;
            case 21:
                //新闻
                finNewsById(json.getNid(),"点赞");
                break;
            case 23:
                //教育视频
                findLessonById(json);
                break;
        }
    }

    private class ColumnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // preClickView is null before the first click, so the bar's first tab is deselected
            // here directly. The cast chain expects a HorizontalScrollView holding a LinearLayout,
            // and any failure is printed and ignored.
            try {
                ((LinearLayout)((HorizontalScrollView)horizontalscrollview_parent.getChildAt(0)).getChildAt(0)).getChildAt(0).setSelected(false);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (preClickView != null) {
                preClickView.setSelected(false);
            }
            preClickView = v;
            v.setSelected(true);
            // The tab's tag is matched against the category strings. Some are compared after
            // removing tab characters and some as they are. A tag that matches none leaves
            // loveType unchanged, though the list still reloads.
            String cat_tag = (String) v.getTag();

            if (getResources().getString(R.string.tellelix_anime).replace("\t", "").equals(cat_tag)) {//动漫
                loveType = 8;
            }
            if (getResources().getString(R.string.tellelix_music).replace("\t", "").equals(cat_tag)) {// 音乐
                loveType = 2;
            }
            if (getResources().getString(R.string.tellelix_video).replace("\t", "").equals(cat_tag)) {//  视频
                loveType = 6;
            }
            if (getResources().getString(R.string.tellelix_book).replace("\t", "").equals(cat_tag)) {//  有声读物
                loveType = 7;
            }
            if (getResources().getString(R.string.tellelix_movie).replace("\t", "").equals(cat_tag)) {//  电影
                loveType = 4;
            }
            if (getResources().getString(R.string.tellelix_radio).replace("\t", "").equals(cat_tag)) {// 电台
                loveType = 20;
            }
            if (getResources().getString(R.string.tellelix_mmovie).equals(cat_tag)) {// 解说视频
                loveType = 19;
            }
            if (getResources().getString(R.string.tellelix_tvplay).equals(cat_tag)) {// 电视剧
                loveType = 5;
            }
            if (getResources().getString(R.string.tellelix_lesson).equals(cat_tag)) {// 教育视频
                loveType = 23;
            }
            if (getResources().getString(R.string.tellelix_news).replace("\t", "").equals(cat_tag)) {// 新闻
                loveType = 21;
            }
            // Switching category leaves edit mode before reloading; getList hides the edit bar
            // itself.
            isEdit = false;
            editbtn.setImageResource(R.drawable.edit_icon);
            getList();
        }
    }
}
