/*
 * Read-only Gson holder for a category and its news items.
 */
package com.tellelix.common.model;

import java.util.List;

/**
 * 新闻推荐页的一个分类（接口 4103 返回的数组元素，Gson 解析）及其下的新闻。
 */
public class NewsJson {

	private String vcid;// 分类id
	private String vcname;// 分类名
	/**
	 * Null when the JSON has no list, so callers should check before iterating.
	 */
	private List<NewsListJson> list;

	public String getVcid() {
		return vcid;
	}

	public String getVcname() {
		return vcname;
	}

	public List<NewsListJson> getList() {
		return list;
	}
}
