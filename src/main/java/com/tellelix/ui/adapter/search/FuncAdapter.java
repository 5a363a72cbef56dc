/*
 * Binds a list of HotMoreJson items to rows that show a title, a source, an indented introduction,
 * an image sized by rect, two counts and a love and a zan icon. In edit mode each row also shows a
 * checkbox that mirrors the item's selection flag. A click on a love or zan area goes to an
 * ItemClickListener built for that row. The listener checks the user's rank and then sends a
 * request through OpearUtils, or it shows a VIP or login prompt. When its own handler hh receives
 * what 5, it flips the icon and state, writes the state back to the item, and passes a what 15
 * message on to the handler given to the constructor.
 */
package com.tellelix.ui.adapter.search;

import android.app.Activity;
import android.content.Context;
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
import com.tellelix.ui.holder.search.FuncHolder;
import com.tellelix.utils.AuthUtils;
import com.tellelix.utils.BaseUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.UserUtils;

import java.util.List;

public class FuncAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference, not copied; updateSelectItem swaps in a new list, and getView reads items
     * by position from whichever list is current.
     */
    private List<HotMoreJson> datas;
    /**
     * Fixed width and height, in pixels as LayoutParams takes them, applied to every row's image.
     */
    private BaseUtils.Rect rect;
    /**
     * Receives a what 15 message after each completed love or zan toggle; see hh.
     */
    private Handler handler;
    /**
     * Read in ItemClickListener.onClick to look up the current user before each toggle.
     */
    SharedPreferences spfs;
    /**
     * Only read in getView, so a change made through setEdit shows once the rows are rebound, e.g.
     * after notifyDataSetChanged or updateSelectItem.
     */
    boolean isEdit = false;

    //图片加载全局变量
    DisplayImageOptions options;
    UserInfo userInfo;
    String resourceId;

    public FuncAdapter(Activity activity, List<HotMoreJson> datas, BaseUtils.Rect rect, Handler handler) {
        this.activity = activity;
        this.datas = datas;
        this.rect = rect;
        this.handler = handler;
        spfs = SPUtils.getInstance(activity, "meapp_sp_info", Context.MODE_PRIVATE);

        // Shared by every row: the same default_news drawable covers loading, empty URL and
        // failure, and RGB_565 keeps decoded bitmaps at two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_news).showImageForEmptyUri(R.drawable.default_news).showImageOnFail(R.drawable.default_news)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return datas.size();
    }

    public Object getItem(int arg0) {
        return datas.get(arg0);
    }

    /**
     * The position doubles as the id.
     */
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Swaps the list reference and asks the list view to rebind every visible row.
     */
    public void updateSelectItem(List<HotMoreJson> updatedatas) {
        this.datas = updatedatas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        FuncHolder holder = null;
        // With a null or empty list nothing is bound.
        if (datas != null && !datas.isEmpty()) {
            HotMoreJson t = datas.get(position);
            // A recycled row already carries its FuncHolder as tag; only a freshly inflated row
            // needs inject and setTag.
            if (view == null) {
                holder = new FuncHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.func_list_item, null);
                ViewUtils.inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (FuncHolder) view.getTag();
            }
            // Any exception thrown while setting the checkbox is swallowed, so the text, image and
            // icons below are still bound.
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
            // The four leading spaces indent the first line of the introduction.
            holder.func_list_item_text.setText("    " + t.getIntroduction());
            // A fresh LayoutParams is applied on every bind, so each image gets rect's size
            // whether the row is new or recycled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
            holder.func_list_item_image.setLayoutParams(params);
            String url = t.getListimgurl();
            // For example "a.jpg" becomes "a.jpg?" followed by the suffix from BaseUtils.
            url += "?" + BaseUtils.getUrlSuffix(activity);
            ImageLoader.getInstance().displayImage(url, holder.func_list_item_image, options);
            // Appending "" turns each count into a String before setText.
            holder.func_type_list_love.setText(t.getCollectnum() + "");
            holder.func_type_list_zan.setText(t.getNicenum() + "");

            // Love and zan states travel as strings; parseBoolean yields true only for "true" in
            // any letter case, so null or any other text reads as not set.
            boolean islove = Boolean.parseBoolean(t.getS001());
            boolean iszan = Boolean.parseBoolean(t.getS002());

            if (islove) {
                holder.news_type_list_love_img.setImageResource(R.drawable.love_h);
            } else {
                holder.news_type_list_love_img.setImageResource(R.drawable.home_fav_btn);
            }
            if (iszan) {
                holder.news_type_list_zan_img.setImageResource(R.drawable.zan_h);
            } else {
                holder.news_type_list_zan_img.setImageResource(R.drawable.home_good_btn);
            }

            // A new listener per bind captures this item and its icon: doType 1 for love, 2 for
            // zan, and operType 2 when the state is already set so that a click cancels it, else
            // 1. For example, an item whose S001 is "true" gets ItemClickListener(1, t, 2, 21,
            // love image).
            holder.news_type_list_love_lay.setOnClickListener(new ItemClickListener(1, t, islove ? 2 : 1, 21, holder.news_type_list_love_img));
            holder.news_type_list_zan_lay.setOnClickListener(new ItemClickListener(2, t, iszan ? 2 : 1, 21, holder.news_type_list_zan_img));
        }

        return view;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * One instance per button per bind; because operType can change, repeated clicks on the same
     * row alternate between setting and cancelling without a rebind.
     */
    class ItemClickListener implements View.OnClickListener {

        private int doType;//1:收藏,2:赞
        private HotMoreJson json;
        private int operType;//1为收藏/赞1次；2为取消收藏/赞
        private int resNtype;
        private ImageView clickview;

        public ItemClickListener(int doType, HotMoreJson json, int operType, int resNtype, ImageView clickview) {
            this.doType = doType;
            this.json = json;
            this.operType = operType;
            this.resNtype = resNtype;
            this.clickview = clickview;
        }

        @Override
        public void onClick(View v) {
            //1.检查用户权限
            UserInfo userInfo = UserUtils.checkUserAuth(spfs);

            int rank = AuthUtils.getRankStatu(activity, userInfo, doType);//1:提示收藏,等级问题VIP,未登录三种状态

            // Rank 1 sends the request, 2 asks for a VIP upgrade and 3 asks for a login; any other
            // value does nothing.
            switch (rank) {
                case 1:
                    // The request carries the user's vcid, resNtype and the item's id and title;
                    // operType tells OpearUtils whether to set or cancel, and hh is handed over as
                    // the handler for the outcome.
                    LoveZanShare lzs = new LoveZanShare();
                    lzs.setUserid(userInfo.getVcid());
                    lzs.setRestype(this.resNtype);
                    lzs.setResid(this.json.getId());
                    lzs.setResName(this.json.getTitle());
                    lzs.setDoType(this.doType);
                    OpearUtils.doNetData(activity, userInfo, lzs, operType, hh);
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
         * Built with the no-argument constructor while the listener is created in getView, so it
         * is tied to that thread's Looper and handleMessage runs there, where changing clickview
         * is allowed.
         */
        private Handler hh = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Toggles the icon and flips operType so the next click undoes this one; the
                    // new state is also written back to the item so a rebind keeps it.
                    case 5: //收藏、赞的网络处理之后数据的更新
                        // Kept so that the outgoing message reports the operation just done rather
                        // than the flipped next one.
                        int oldoperType = operType;

                        if (operType == 1) {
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
                        // For example, a love click with operType 1 flips it to 2 and stores
                        // "true" in S001, which getView reads back through parseBoolean.
                        if (doType == 1) {
                            json.setS001(String.valueOf(operType == 2));
                        } else if (doType == 2) {
                            json.setS002(String.valueOf(operType == 2));
                        }
                        // arg1 is the operation just done (1 set, 2 cancel) and arg2 is the
                        // doType; for example, cancelling a zan sends arg1 2 and arg2 2.
                        Message mm = new Message();
                        mm.what = 15;
                        mm.arg1 = oldoperType;
                        mm.arg2 = doType;
                        handler.sendMessage(mm);
                        break;
                }
            }
        };
    }
}
