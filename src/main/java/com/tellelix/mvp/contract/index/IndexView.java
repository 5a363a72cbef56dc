/*
 * Home index screen callbacks: show the banner list, open a given web page, or open the website
 * view.
 */
package com.tellelix.mvp.contract.index;

import com.tellelix.mvp.model.VCAd;
import com.tellelix.mvp.model.WebBean;

import java.util.List;

public interface IndexView {
    void setPresenter(IndexPresenter presenter);

    void showBanners(List<VCAd> list);

    void openWebPage(WebBean webBean);

    void openWebsite();
}
