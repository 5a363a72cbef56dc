/*
 * Shows HotMoreJson items as rows with a title, source, introduction, image, collect and like
 * counts, and love/like toggle icons. In edit mode each row also shows a checkbox that reflects
 * the item's selection flag. A click on a love or like area asks AuthUtils for the user's rank. It
 * then sends the operation through OpearUtils, asks for an upgrade or asks for a login. When
 * OpearUtils answers with message 5, the listener's own handler flips the icon and the item's
 * stored state. It then forwards message 15 to the handler supplied by the owner.
 */
package com.tellelix.ui.adapter.news;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.loveAndZan.LoveZanShare;
import com.tellelix.common.loveAndZan.OpearUtils;
import com.tellelix.common.model.HotMoreJson;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.holder.news.FuncHolder;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.UserUtils;

import java.util.List;

public class FuncAdapter extends BaseAdapter {

    private Activity activity;
    private List<HotMoreJson> datas;
    DisplayImageOptions options;
    private BaseUtils.Rect rect;
    /**
     * Changed only through setEdit, which does not refresh the list, so rows change only when
     * getView binds them again.
     */
    boolean isEdit = false;
    UserInfo userInfo;
    String resourceId;
    /**
     * Read on every love/like click to obtain the current user.
     */
    SharedPreferences spfs;
    private Handler handler;

    public FuncAdapter(Activity activity, List<HotMoreJson> datas,
                       BaseUtils.Rect rect,Handler handler) {
        this.activity = activity;
        this.datas = datas;
        this.rect = rect;
        this.handler = handler;
        spfs = SPUtils.getInstance(activity, "meapp_sp_info",activity.MODE_PRIVATE);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_news)
                .showImageForEmptyUri(R.drawable.default_news)
                .showImageOnFail(R.drawable.default_news).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference instead of copying it, then redraws all visible rows.
     */
    public void updateSelectItem(List<HotMoreJson> updatedatas) {
        this.datas = updatedatas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        // With no data the recycled view is handed back untouched.
        if (datas == null || datas.isEmpty()) {
            return convertView;
        }
        HotMoreJson t = datas.get(arg0);
        FuncHolder holder = null;
        if (convertView == null) {
            holder = new FuncHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.func_list_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FuncHolder) convertView.getTag();
        }
        // Any exception while setting the checkbox is swallowed so the rest of the row still
        // binds.
        try {
            if (!isEdit) {
                holder.selected.setVisibility(View.GONE);
            } else {
                holder.selected.setVisibility(View.VISIBLE);
                boolean b = t.getIsSelected();
                if (b) {
                    holder.selected.setChecked(true);
                } else {
                    holder.selected.setChecked(false);
                }
            }

        } catch (Exception e) {

        }
        holder.func_list_item_title.setText(t.getTitle());
        holder.func_comeform.setText(t.getSourcetext());
        // Four leading spaces indent the introduction like the first line of a paragraph.
        holder.func_list_item_text.setText("    " + t.getIntroduction());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                rect.getWidth(), rect.getHeight());
        holder.func_list_item_image.setLayoutParams(params);
        String url = t.getListimgurl();

        url = url + "?" + BaseUtils.getUrlSuffix(activity);
        ImageLoader.getInstance().displayImage(url, holder.func_list_item_image,
                options);
        holder.func_type_list_love.setText(t.getCollectnum() + "");
        holder.func_type_list_zan.setText(t.getNicenum() + "");

        // S001 and S002 hold the love and like states as "true"/"false" strings.
        // Boolean.parseBoolean gives false for null or any other text.
        boolean islove = Boolean.parseBoolean(t.getS001());
        boolean iszan = Boolean.parseBoolean(t.getS002());
        if (islove) {
            holder.news_type_list_love_img
                    .setImageResource(R.drawable.love_h);
        } else {
            holder.news_type_list_love_img
                    .setImageResource(R.drawable.home_fav_btn);
        }
        if (iszan) {
            holder.news_type_list_zan_img
                    .setImageResource(R.drawable.zan_h);
        } else {
            holder.news_type_list_zan_img
                    .setImageResource(R.drawable.home_good_btn);
        }
        // doType 1 means love and 2 means like. operType 1 sets the mark when it is not set yet,
        // and 2 removes it. A new listener is made on each bind, so it always refers to this row's
        // item and icon.
        holder.news_type_list_love_lay.setOnClickListener(new ItemClickListener(1,t,!islove ? 1 : 2,21,holder.news_type_list_love_img));

        holder.news_type_list_zan_lay.setOnClickListener(new ItemClickListener(2,t,!iszan ? 1 : 2,21,holder.news_type_list_zan_img));

        return convertView;
    }

    public void setEdit(boolean paramBoolean) {
        this.isEdit = paramBoolean;
    }

    /**
     * Carries one row's action state. operType is updated after each confirmed operation, so the
     * next click on the same listener sends the opposite action.
     */
    class ItemClickListener implements View.OnClickListener {
        private int doType;
        private HotMoreJson json;
        private ImageView clickview;
        private int operType;
        private int resNtype;

        public ItemClickListener(int doType,HotMoreJson json,int operType,int resNtype,ImageView clickview) {
            this.doType=doType;
            this.json=json;
            this.operType=operType;
            this.resNtype=resNtype;
            this.clickview=clickview;
        }

        @Override
        public void onClick(View arg0) {
            UserInfo userInfo = UserUtils.checkUserAuth(spfs);
            // Rank 1 performs the action, 2 prompts a VIP upgrade and 3 prompts a login. Any other
            // value does nothing.
            int rank=AuthUtils.getRankStatu(activity,userInfo,doType);
            switch (rank){
                case 1:
                    LoveZanShare lzs=new LoveZanShare();
                    // The request names the user, resource type, resource id, title and whether it
                    // is a love or a like.
                    lzs.setUserid(userInfo.getVcid());
                    lzs.setRestype(resNtype);
                    lzs.setResid(json.getId());
                    lzs.setResName(json.getTitle());
                    lzs.setDoType(doType);
                    OpearUtils.doNetData(activity, lzs, operType,hh);
                    break;
                case 2:
                    UserUtils.alertToUpVip(activity);
                    break;
                case 3:
                    UserUtils.alertToLogin(activity);
                    break;
            }
        }
        /**
         * The handler is created when the listener is constructed during getView, so it is bound
         * to that thread's looper.
         */
        private android.os.Handler hh=new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only message 5 is handled; any other reply from OpearUtils leaves the icon
                    // and state unchanged.
                    case 5:
                        // The sent operation is saved before the flip so the owner learns what was
                        // done. For example, love with operType 1 turns the icon to love_h, sets
                        // operType to 2 and S001 to "true", and forwards arg1=1, arg2=1.
                        int oldoperType=operType;
                        if (operType == 1){
                            switch (doType) {
                                case 1:
                                    clickview.setImageResource(R.drawable.love_h);
                                    operType = 2;
                                    break;
                                case 2:
                                    clickview.setImageResource(R.drawable.zan_h);
                                    operType = 2;
                                    break;
                            }
                        } else {
                            switch (doType) {
                                case 1:
                                    clickview.setImageResource(R.drawable.home_fav_btn);
                                    operType = 1;
                                    break;
                                case 2:
                                    clickview.setImageResource(R.drawable.home_good_btn);
                                    operType = 1;
                                    break;
                            }
                        }
                        // Writes the new state back into the item so a later getView draws the
                        // same icon.
                        if (doType == 1) {
                            json.setS001(String.valueOf(operType == 2));
                        } else if (doType == 2) {
                            json.setS002(String.valueOf(operType == 2));
                        }
                        // Message 15 tells the owner's handler the finished operation in arg1 and
                        // whether it was love or like in arg2.
                        Message mm=new Message();
                        mm.what=15;
                        mm.arg1=oldoperType;
                        mm.arg2=doType;
                        handler.sendMessage(mm);
                        break;
                }
            }
        };
    }
}
