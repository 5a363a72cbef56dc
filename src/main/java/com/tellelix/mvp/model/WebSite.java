package com.tellelix.mvp.model;

import com.tellelix.common.model.WebsiteBean;

/**
 * 网址导航中的一个网站：与首页推荐网站同一形状（name、url、icon）
 */
public class WebSite extends WebsiteBean {
}
