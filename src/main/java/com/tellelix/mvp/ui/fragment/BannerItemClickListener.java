/*
 * Opens the ad behind a tapped banner page as a web page in the card. The ad is looked up by
 * position in the SparseArray that BannerHolderCreator keeps as the banner's tag.
 */
package com.tellelix.mvp.ui.fragment;

import android.util.SparseArray;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.tellelix.mvp.model.VCAd;
import com.tellelix.mvp.model.WebBean;

/**
 * 点击轮播图：在卡片里打开该广告的网页
 */
class BannerItemClickListener implements OnItemClickListener {
    private final IndexFragment fragment;

    BannerItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(int position) {
        // The unchecked cast depends on BannerHolderCreator having stored a SparseArray of ads as
        // the tag.
        VCAd ad = ((SparseArray<VCAd>) fragment.bannerView.getTag()).get(position);
        fragment.openWebPage(new WebBean(ad.getVcname(), ad.getVcpburl()));
    }
}
