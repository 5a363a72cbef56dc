/*
 * Groups three String payloads (an advertisement list, a website list and other data) under a long
 * id marked with the xUtils @Id annotation.
 */
package com.tellelix.common.model;

import com.lidroid.xutils.db.annotation.Id;

public class SaveData {
	
	public SaveData() {
		super();
	}

	/**
	 * Leaves mId at 0; only setmId changes it.
	 */
	public SaveData(String advList, String websiteList, String data) {
		super();
		this.advList = advList;
		this.websiteList = websiteList;
		this.data = data;
	}
	@Id
	private long mId;
	private String advList;
	private String websiteList;
	private String data; //其他保存的数据。
	
	public long getmId() {
		return mId;
	}
	public void setmId(long mId) {
		this.mId = mId;
	}
	public String getAdvList() {
		return advList;
	}
	public void setAdvList(String advList) {
		this.advList = advList;
	}
	public String getWebsiteList() {
		return websiteList;
	}
	public void setWebsiteList(String websiteList) {
		this.websiteList = websiteList;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}

}
