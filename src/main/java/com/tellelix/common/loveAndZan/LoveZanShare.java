/*
 * Row type for an xUtils table; the no-argument constructor lets the library build rows when
 * reading them back.
 */
package com.tellelix.common.loveAndZan;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 本地记录的一次收藏/点赞/分享（xUtils 数据库实体）：谁（userid）对哪个资源（restype、resid）做了什么（doType）。
 */
public class LoveZanShare {

	/**
	 * Primary key for the xUtils table; this class exposes no accessor for it.
	 */
	@Id
	private int id;
	private String userid;
	private int restype;
	private int resid;
	/**
	 * Name and URL have setters but no getters in this class.
	 */
	private String resName;
	private String resUrl;
	private int doType;// 1 收藏，2 点赞，3 分享

	public LoveZanShare() {
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getRestype() {
		return restype;
	}

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public int getDoType() {
		return doType;
	}

	public void setDoType(int doType) {
		this.doType = doType;
	}
}
