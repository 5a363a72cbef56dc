// Small stand-in for ShareSDK (cn.sharesdk), written for this project: only what its code calls.
// There is no share service here, so every share or user query reports an error to its listener.
package cn.sharesdk.framework;

/** The account a platform holds for the signed-in user; empty here, since no account is ever authorised. */
public class PlatformDb {
	private String userId;
	private String userName;
	private String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	void clear() {
		userId = null;
		userName = null;
		userIcon = null;
	}
}
