/*
 * Plain holder for one record with site, serial number, sp, play URL, status, user code, app id,
 * VIP id, IP, start and end times, user agent and mobile number, each behind a getter and setter
 * with no checks.
 */
package com.tellelix.common.model;

public class DianDataJson {

	private String site;
	
	/**
	 * Numeric ids here use long, so values past the int range fit.
	 */
	private long sn;

	private String sp;
	
	private String playurl;

	private int status;

	private long user_code;

	private String appid;

	private long vipid;

	private String ip;
	
	/**
	 * Start and end times are plain text; nothing here parses or orders them.
	 */
	private String end_time;

	private String start_time;

	private String ua;

	/**
	 * As a long the mobile number keeps digits only, so a leading zero or plus sign can't be
	 * stored.
	 */
	private long mobile;
	
	
	
	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public long getSn() {
		return sn;
	}

	public void setSn(long sn) {
		this.sn = sn;
	}

	public String getSp() {
		return sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}


	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUser_code() {
		return user_code;
	}

	public void setUser_code(long user_code) {
		this.user_code = user_code;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public long getVipid() {
		return vipid;
	}

	public void setVipid(long vipid) {
		this.vipid = vipid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public long getMobile() {
		return mobile;
	}

	public void setMobile(long mobile) {
		this.mobile = mobile;
	}

	
	
}
