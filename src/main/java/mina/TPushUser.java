/*
 * Holds one connected phone as a plain Serializable record: a numeric key, app key, IMEI, device
 * info, IP and its resolved address, online time and three spare strings. Fields are set through
 * the full constructor or through setters without validation, so null and any string format are
 * stored as given.
 */
package mina;

import java.io.Serializable;

/**
 * 用户对象
 */
public class TPushUser implements Serializable {

	/**
	 * Keeping this id fixed lets serialized users be read back after field changes; altering it
	 * breaks reading streams written earlier.
	 */
	private static final long serialVersionUID = 1L;
	// 主键
	private int nid;
	// 应用KEY
	private String appkey;
	// 手机IMEI
	private String phoneImei;
	// 手机信息
	private String phoneInfo;
	// 手机IP地址
	private String phoneIp;
	// 手机IP真实地址
	private String phoneIpAddr;
	// 上线时间
	private String phoneOnlinetime;
	// 字段一
	private String s001;
	// 字段二
	private String s002;
	// 字段三
	private String s003;

	/**
	 * Leaves nid at 0 and every String field null.
	 */
	public TPushUser() {
		super();
	}

	/**
	 * Sets all nine String fields but not nid, which stays 0 until setNid assigns it.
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

	/**
	 * The online time is kept as a String, so no time format is checked here.
	 */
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
