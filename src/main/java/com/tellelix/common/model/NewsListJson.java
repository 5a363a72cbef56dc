/*
 * Read-only Gson holder; field names must match the JSON keys.
 */
package com.tellelix.common.model;

/**
 * 一条新闻（NewsJson.list 的元素，Gson 解析）。
 */
public class NewsListJson {

	/**
	 * The int fields read 0 when absent from the JSON.
	 */
	private int nresid;// 资源id
	private int nproctype;
	private String vcmemo;// 标题/摘要
	private String vcimage;// 图片
	private String vccol01;// 正文地址
	private String vccol02;// 来源
	/**
	 * A count stored as a String, so it needs parsing before any arithmetic.
	 */
	private String vccol03;// 收藏数

	public int getNresid() {
		return nresid;
	}

	public int getNproctype() {
		return nproctype;
	}

	public String getVcmemo() {
		return vcmemo;
	}

	public String getVcimage() {
		return vcimage;
	}

	public String getVccol01() {
		return vccol01;
	}

	public String getVccol02() {
		return vccol02;
	}

	public String getVccol03() {
		return vccol03;
	}
}
