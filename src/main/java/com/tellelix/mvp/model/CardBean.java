/*
 * Holds the state of one card: its CardFragment, a list of content views, a web snapshot bitmap, a
 * title, a show-web flag and a tag. It is a plain holder with getters and setters. The only extra
 * logic is the non-null start list and a setter that ignores null bitmaps.
 */
package com.tellelix.mvp.model;

import android.graphics.Bitmap;
import android.view.View;

import com.tellelix.mvp.ui.fragment.CardFragment;

import java.util.ArrayList;
import java.util.List;

public class CardBean {
    private CardFragment cardFragment;
    private List<View> contentView;
    private Bitmap webBitmap;
    /**
     * Title is "首页" until setCardTitle replaces it.
     */
    private String cardTitle = "首页";
    private boolean isShowWeb;
    private String tag;

    public CardBean(CardFragment cardFragment) {
        this.cardFragment = cardFragment;
        // The list starts empty, not null, so callers can add views without a null check until
        // setContentView replaces it.
        contentView = new ArrayList<>();
    }

    public CardFragment getCardFragment() {
        return cardFragment;
    }

    public void setCardFragment(CardFragment cardFragment) {
        this.cardFragment = cardFragment;
    }

    public List<View> getContentView() {
        return contentView;
    }

    public void setContentView(List<View> contentView) {
        this.contentView = contentView;
    }

    public Bitmap getWebBitmap() {
        return webBitmap;
    }

    public void setWebBitmap(Bitmap webBitmap) {
        // A null argument is ignored, so the previous snapshot is kept; this setter cannot clear
        // the bitmap.
        if(webBitmap != null) {
            this.webBitmap = webBitmap;
        }
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShowWeb() {
        return isShowWeb;
    }

    public void setShowWeb(boolean showWeb) {
        isShowWeb = showWeb;
    }
}
