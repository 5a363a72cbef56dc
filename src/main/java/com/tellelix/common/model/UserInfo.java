/*
 * Carries the session fields as Strings plus an int userRank; Gson fills fields by exact name, so
 * renaming one stops it loading. The seven-argument constructor sets account, password, ticket,
 * id, membership and times, and the twelve-argument one delegates to it and adds channel, avatar,
 * nickname and the pay fields.
 */
package com.tellelix.common.model;

import java.io.Serializable;

/**
 * 登录用户信息：由 SSO 接口返回的 json 用 Gson 解析，或由 UserUtils 从 SharedPreferences 读出后构造。
 */
public class UserInfo implements Serializable {

	/**
	 * Filled only from JSON; no constructor or setter writes it.
	 */
	private String vcret;// 返回码，"1" 为成功
	private String vcmsg;// 返回信息
	private String vcid;// 用户id
	private String vcdid;// 设备号
	/**
	 * username and userName differ only in case and are separate fields with separate JSON keys;
	 * keep them apart when editing.
	 */
	private String username;// 登录用的账号
	private String userName;// 服务器返回的用户名
	private String password;
	private String ticket;// 登录票据
	/**
	 * Independent of userRank: changing one does not update the other.
	 */
	private String vcmemberinfo;// 会员信息："1" 会员，"0" 普通用户
	private String timeout;// 会员到期时间 yyyy-MM-dd HH:mm:ss
	private String preLoginTime;// 上次登录时间 yyyy-MM-dd HH:mm:ss
	private String channel;// 渠道
	private String channel_pay;// 付费渠道
	private String level_vip;// 会员等级
	private String area;// 地区
	private String operator;// 运营商
	private String imgPath;// 头像
	private String nickname;// 昵称
	/**
	 * An int, so it is 0 when absent from the JSON.
	 */
	private int userRank;// 1 会员，0 普通用户

	/**
	 * No-argument constructor, from which Gson can create instances.
	 */
	public UserInfo() {
	}

	public UserInfo(String username, String password, String ticket, String vcid, String vcmemberinfo,
			String timeout, String preLoginTime) {
		this.username = username;
		this.password = password;
		this.ticket = ticket;
		this.vcid = vcid;
		this.vcmemberinfo = vcmemberinfo;
		this.timeout = timeout;
		this.preLoginTime = preLoginTime;
	}

	/**
	 * Channel comes first, then the same seven login arguments in the same order as the shorter
	 * constructor; all twelve are Strings, so a wrong order still compiles.
	 */
	public UserInfo(String channel, String username, String password, String ticket, String vcid,
			String vcmemberinfo, String timeout, String preLoginTime, String imgPath, String nickname,
			String channel_pay, String level_vip) {
		// Delegates so the seven shared fields are set in one place.
		this(username, password, ticket, vcid, vcmemberinfo, timeout, preLoginTime);
		this.channel = channel;
		this.imgPath = imgPath;
		this.nickname = nickname;
		this.channel_pay = channel_pay;
		this.level_vip = level_vip;
	}

	public String getVcret() {
		return vcret;
	}

	public String getVcmsg() {
		return vcmsg;
	}

	public String getVcid() {
		return vcid;
	}

	public String getVcdid() {
		return vcdid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getVcmemberinfo() {
		return vcmemberinfo;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getPreLoginTime() {
		return preLoginTime;
	}

	public void setPreLoginTime(String preLoginTime) {
		this.preLoginTime = preLoginTime;
	}

	public String getChannel() {
		return channel;
	}

	public String getChannel_pay() {
		return channel_pay;
	}

	public String getLevel_vip() {
		return level_vip;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUserRank() {
		return userRank;
	}

	public void setUserRank(int userRank) {
		this.userRank = userRank;
	}
}
