/*
 * Creates the banner's page views for the ConvenientBanner library, each a center-cropped
 * ImageView that shows the ad's image. As each page is bound, its ad is recorded by position in a
 * SparseArray kept as the banner view's tag. BannerItemClickListener reads that tag to find the ad
 * for a tapped position.
 */
package com.tellelix.mvp.ui.fragment;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.tellelix.mvp.model.VCAd;
import com.tellelix.util.ImageLoader;

/**
 * 轮播图的每一页：广告图片。各页的广告按位置记在轮播图的 tag 里，供 BannerItemClickListener 打开。
 */
class BannerHolderCreator implements CBViewHolderCreator<Holder<VCAd>> {
    private final SparseArray<VCAd> ads = new SparseArray<VCAd>();

    BannerHolderCreator(IndexFragment fragment) {
        // fragment.bannerView must already exist when this constructor runs. The tag has to be in
        // place before any banner click can look it up.
        fragment.bannerView.setTag(ads);
    }

    @Override
    public Holder<VCAd> createHolder() {
        return new Holder<VCAd>() {
            private ImageView imageView;

            @Override
            public View createView(Context context) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void UpdateUI(Context context, int position, VCAd data) {
                // The ad is recorded on every bind, so a position that is bound again with other
                // data replaces its earlier entry.
                ads.put(position, data);
                ImageLoader.display(context, imageView, data.getVcimagepath());
            }
        };
    }
}
