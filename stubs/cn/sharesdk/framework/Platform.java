// Small stand-in for ShareSDK (cn.sharesdk), written for this project: only what its code calls.
// There is no share service here, so every share or user query reports an error to its listener.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * One social platform. share() and showUser() need the platform's service, which is not available
 * here: the listener hears onError with the reason, never a success.
 */
public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** What to share; the platforms' own ShareParams add nothing to it. */
	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imageUrl;
		public String url;
		public String site;
		public String siteUrl;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}

	protected final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean ssoEnabled = true;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Whether the platform's own app may be used for authorisation. */
	public void SSOSetting(boolean disable) {
		// Stored but never read in this stub. In ShareSDK, passing true keeps authorisation away
		// from the platform's own app.
		this.ssoEnabled = !disable;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db.clear();
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE, "sharing to " + getName() + " is not available: no share service in this build");
	}

	/** Asks for a user's profile; account null means the signed-in user's own. */
	public void showUser(String account) {
		fail(ACTION_USER_INFOR, "user info from " + getName() + " is not available: no share service in this build");
	}

	private void fail(int action, String reason) {
		if (listener != null) {
			listener.onError(this, action, new Throwable(reason));
		}
	}
}
