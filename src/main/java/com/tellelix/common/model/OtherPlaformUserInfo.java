/*
 * Set only through the constructor and has no getters, so the values cannot be changed or read
 * through this class.
 */
package com.tellelix.common.model;

/**
 * 第三方平台（QQ、微博等）授权登录后得到的用户信息。
 */
public class OtherPlaformUserInfo {

	private String platform;
	private String userId;
	private String userName;
	private String userIcon;

	public OtherPlaformUserInfo(String platform, String userId, String userName, String userIcon) {
		this.platform = platform;
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}
}
