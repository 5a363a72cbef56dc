/*
 * Shows one row per news category: its name and a block of article entries taken from the
 * category's sub-list. Each entry is inflated by hand and has a title, source, love count and an
 * image loaded by xUtils BitmapUtils. The image is widened to the screen width while its aspect
 * ratio is kept. Tapping an entry's image opens NewsInformationActivity for that article. Tapping
 * the three-point area opens NewsDetailActivity for the whole category.
 */
package com.tellelix.ui.adapter.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tellelix.R;
import com.tellelix.common.model.NewsJson;
import com.tellelix.common.model.NewsListJson;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.holder.news.NewsItemHolder;
import com.tellelix.ui.news.NewsDetailActivity;
import com.tellelix.ui.news.NewsInformationActivity;
import com.tellelix.util.BaseUtils;
import com.tellelix.utils.SPUtils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Activity activity;
    private List<NewsJson> datas;
    private BitmapUtils bitmapUtils;
    private BaseUtils.Rect rect;
    UserInfo userInfo;
    String resourceId;
    SharedPreferences spfs;

    public NewsAdapter(Activity activity, List<NewsJson> datas,
                       BitmapUtils bitmapUtils, BaseUtils.Rect rect) {
        this.activity = activity;
        this.datas = datas;
        this.bitmapUtils = bitmapUtils;
        this.rect = rect;
        spfs = SPUtils.getInstance(activity, "meapp_sp_info",activity.MODE_PRIVATE);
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
     * convertView is ignored, so a new row and holder are inflated on every call.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        NewsJson t = datas.get(position);
        NewsItemHolder holder = new NewsItemHolder();
        View view = LayoutInflater.from(activity).inflate(
                R.layout.news_type_listview_item_layout, null);
        ViewUtils.inject(holder, view);
        view.setTag(holder);
        holder.top_type.setText(t.getVcname());
        try {
            List<NewsListJson> tt = t.getList();
            if (tt != null && tt.size() > 0) {
                // Entries are added only when the container has no children, so a container
                // already holding views is left as it is.
                int cc = holder.item_lay.getChildCount();
                if (cc == 0) {
                    for (int i = 0; i < tt.size(); i++) {
                        NewsListJson nj = tt.get(i);
                        View vv = LayoutInflater.from(activity).inflate(
                                R.layout.news_type_list_item_list_item, null);
                        TextView list_list_item_title = (TextView) vv
                                .findViewById(R.id.list_list_item_title);
                        TextView list_list_item_laiyuan = (TextView) vv
                                .findViewById(R.id.list_list_item_laiyuan);
                        TextView list_list_item_love = (TextView) vv
                                .findViewById(R.id.list_list_item_love);
                        ImageView list_list_item_img = (ImageView) vv
                                .findViewById(R.id.list_list_item_img);
                        list_list_item_title.setText(nj.getVcmemo());
                        list_list_item_laiyuan.setText(nj.getVccol02() + "");
                        list_list_item_love.setText(nj.getVccol03() + "");
                        String url = nj.getVcimage();
                        url = url + "?" + BaseUtils.getUrlSuffix(activity);
                        // Completion is handled here, so the bitmap is set and the image resized
                        // by this callback and not by BitmapUtils' default display.
                        bitmapUtils.display(list_list_item_img, url,
                                new BitmapLoadCallBack<ImageView>() {

                                    @Override
                                    public void onLoadCompleted(
                                            ImageView imageView,
                                            String paramString,
                                            Bitmap paramBitmap,
                                            BitmapDisplayConfig paramBitmapDisplayConfig,
                                            BitmapLoadFrom paramBitmapLoadFrom) {
                                        int wd = activity.getResources().getDisplayMetrics().widthPixels;
                                        ViewGroup.LayoutParams p = imageView
                                                .getLayoutParams();
                                        // Resizes only when the view is not yet screen-wide. For a
                                        // 1080-pixel screen and a 400x300 bitmap, the ratio is
                                        // 0.75 and the height is ceil(810) = 810.
                                        if (p.width != wd) {
                                            int h = paramBitmap.getHeight();
                                            int w = paramBitmap.getWidth();
                                            float ww = (float) h / (float) w;
                                            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                                                    wd, (int) Math.ceil(wd * ww));
                                            imageView.setLayoutParams(ll);
                                        }
                                        imageView.setImageBitmap(paramBitmap);

                                    }

                                    // On failure the image view is left as it was.
                                    @Override
                                    public void onLoadFailed(
                                            ImageView arg0,
                                            String arg1,
                                            Drawable arg2) {
                                    }
                                });
                        list_list_item_img
                                .setOnClickListener(new ClickListener(nj));
                        // Inserting at index i keeps the entries in list order.
                        holder.item_lay.addView(vv, i);
                    }
                }
                // The whole block is hidden when the category has no entries or a null list.
                holder.all_lay.setVisibility(View.VISIBLE);
            } else {
                holder.all_lay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.g_w_threepoint_lay.setOnClickListener(new ThreePointClickListener(t));
        return view;
    }

    /**
     * Opens the detail screen for the category, passing its name as the title and its id as the
     * news type.
     */
    private class ThreePointClickListener implements View.OnClickListener {
        NewsJson t;
        public ThreePointClickListener(NewsJson t) {
            this.t=t;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("TITLE", t.getVcname());
            intent.putExtra("NEWSTYPE", t.getVcid());
            intent.putExtra("ISADV",false);//是否广告，false表示不是
            activity.startActivity(intent);
        }
    }
    /**
     * Passes the article's content, resource id, share text and image URL to the information
     * screen. ZAN and LOVE both carry the same nproctype value.
     */
    private class ClickListener implements View.OnClickListener {
        NewsListJson nj;
        public ClickListener(NewsListJson nj) {
            this.nj=nj;
        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(activity,
                    NewsInformationActivity.class);
            intent.putExtra("CONTENT", nj.getVccol01());
            intent.putExtra("RESIDS", nj.getNresid());
            intent.putExtra("TITLE", "推荐");
            intent.putExtra("SHARE", nj.getVcmemo());
            intent.putExtra("listimg", nj.getVcimage());
            intent.putExtra("ZAN", nj.getNproctype());
            intent.putExtra("LOVE", nj.getNproctype());
            activity.startActivity(intent);
        }
    }

}
