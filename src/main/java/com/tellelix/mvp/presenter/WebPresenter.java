/*
 * Holds the WebBean of one card and mirrors its navigation into the local history table. setUrl
 * writes a row for each address that differs from the last one. setTitle fills the title into the
 * row last written. capture renders the web view into a bitmap.
 */
package com.tellelix.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tellelix.app.YuLeApplication;
import com.tellelix.db.HistoryDataDao;
import com.tellelix.mvp.model.HistoryData;
import com.tellelix.mvp.model.WebBean;
import com.tellelix.view.webView.MeWebView;

/**
 * 卡片中的网页：当前网址与标题。每打开一个网址，它就作为最新的一条写入浏览历史（同一网址的旧记录删去），
 * 收到标题后补上标题。
 */
public class WebPresenter {
    private WebBean webBean;
    /**
     * The history row this card wrote last; setUrl compares against its url and setTitle updates
     * it.
     */
    private HistoryData history;

    public WebPresenter(WebBean webBean) {
        this.webBean = webBean;
    }

    public WebBean getWebBean() {
        return webBean;
    }

    public void setWebBean(WebBean webBean) {
        this.webBean = webBean;
    }

    public String getUrl() {
        return webBean.getUrl();
    }

    public void setUrl(String url) {
        webBean.setUrl(url);
        // A url equal to the last row's url writes nothing, so reloading a.com twice leaves one
        // row. A null url is stored on the bean but never recorded.
        if (url != null && (history == null || !url.equals(history.getUrl()))) {
            HistoryDataDao dao = YuLeApplication.getInstance2().getDaoSession().getHistoryDataDao();
            // Deleting every earlier row for this url keeps a single row per address across all
            // cards.
            dao.queryBuilder().where(HistoryDataDao.Properties.Url.eq(url)).buildDelete().executeDeleteWithoutDetachingEntities();
            // The current time as timestamp puts this row first in loadHistory's newest-first
            // order.
            history = new HistoryData(webBean.getIcon(), System.currentTimeMillis(), url, null, url);
            dao.insert(history);
        }
    }

    public void setTitle(String title) {
        webBean.setTitle(title);
        // A title that arrives before any url has no row to go to and is kept only on the bean.
        if (history != null && title != null) {
            history.setTitle(title);
            YuLeApplication.getInstance2().getDaoSession().getHistoryDataDao().update(history);
        }
    }

    /** The page as a picture (the card manager shows it). */
    public Bitmap capture(MeWebView webView) {
        // A view that is null or has zero width or height returns null.
        if (webView == null || webView.getWidth() == 0 || webView.getHeight() == 0) {
            return null;
        }
        // RGB_565 takes 2 bytes per pixel, so a 1080×1920 view needs about 4 MB.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
