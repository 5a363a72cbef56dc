/*
 * Read-only holder filled by Gson; if the JSON lacks bmid it stays 0.
 */
package com.tellelix.common.model;

/**
 * 服务器书签（user_listBookmark.action 返回的数组元素，Gson 解析）。
 */
public class Bookmark {

	private long bmid;// 书签id，删除和编辑时回传
	private String name;
	private String url;
	private String icon;// 图标地址，可能为空

	public long getBmid() {
		return bmid;
	}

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
