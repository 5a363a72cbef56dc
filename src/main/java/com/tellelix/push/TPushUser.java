/*
 * Describes this device when it connects for push. MinaServiceCompat.buildPushUser fills the app
 * key, IMEI and phone info, then serializes the object to JSON with Gson. The full constructor
 * sets every field except nid, and the empty one leaves all fields at their defaults.
 */
package com.tellelix.push;

import java.io.Serializable;

/**
 * 手机终端用户上线参数类
 */
public class TPushUser  implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public TPushUser() {
		super();
	}
	
	/**
	 * Arguments follow field order after nid, which stays 0.
	 */
	public TPushUser(String appkey, String phoneImei, String phoneInfo,
			String phoneIp, String phoneIpAddr, String phoneOnlinetime,
			String s001, String s002, String s003) {
		super();
		this.appkey = appkey;
		this.phoneImei = phoneImei;
		this.phoneInfo = phoneInfo;
		this.phoneIp = phoneIp;
		this.phoneIpAddr = phoneIpAddr;
		this.phoneOnlinetime = phoneOnlinetime;
		this.s001 = s001;
		this.s002 = s002;
		this.s003 = s003;
	}
	/**
	 * Neither constructor sets it, so it is 0 unless setNid is called.
	 */
	private int nid;
	private String appkey;//APPKEY
	private String phoneImei;//手机Imei
	private String phoneInfo;//手机信息(型号、系统版本号)
	/**
	 * buildPushUser leaves the IP, address, online time and s001 to s003 fields null; a default
	 * Gson omits null fields, so they are absent from its JSON.
	 */
	private String phoneIp;//手机Ip
	private String phoneIpAddr;//手机Ip地址
	private String phoneOnlinetime;//手机上线时间
	private String s001;
	private String s002;
	private String s003;
	public int getNid() {
		return nid;
	}
	public void setNid(int nid) {
		this.nid = nid;
	}
	public String getAppkey() {
		return appkey;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public String getPhoneImei() {
		return phoneImei;
	}
	public void setPhoneImei(String phoneImei) {
		this.phoneImei = phoneImei;
	}
	public String getPhoneInfo() {
		return phoneInfo;
	}
	public void setPhoneInfo(String phoneInfo) {
		this.phoneInfo = phoneInfo;
	}
	public String getPhoneIp() {
		return phoneIp;
	}
	public void setPhoneIp(String phoneIp) {
		this.phoneIp = phoneIp;
	}
	public String getPhoneIpAddr() {
		return phoneIpAddr;
	}
	public void setPhoneIpAddr(String phoneIpAddr) {
		this.phoneIpAddr = phoneIpAddr;
	}
	public String getPhoneOnlinetime() {
		return phoneOnlinetime;
	}
	public void setPhoneOnlinetime(String phoneOnlinetime) {
		this.phoneOnlinetime = phoneOnlinetime;
	}
	public String getS001() {
		return s001;
	}
	public void setS001(String s001) {
		this.s001 = s001;
	}
	public String getS002() {
		return s002;
	}
	public void setS002(String s002) {
		this.s002 = s002;
	}
	public String getS003() {
		return s003;
	}
	public void setS003(String s003) {
		this.s003 = s003;
	}

	
	
}
