/*
 * Read-only Gson holder; the three field names must match the JSON keys.
 */
package com.tellelix.common.model;

/**
 * 首页推荐网站（user_app.action 返回的数组元素，Gson 解析）。
 */
public class WebsiteBean {

	private String name;
	private String url;
	private String icon;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}
}
