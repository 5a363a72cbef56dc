/*
 * Shared constants for the app, grouped by use. It holds preference file and key names, storage
 * paths, integer result codes for handler messages, column type ids, browser settings keys and URL
 * templates. Most fields are static final, but several are plain statics that code elsewhere can
 * assign at runtime, such as PHONEDID, COOKIE, APPSTORE, APPKEY, AREA and the SPKEY names, so
 * their values are shared process-wide.
 */
package com.tellelix.common;

import android.os.Environment;

import com.tellelix.common.model.Json;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class Constants {
	/**
	 * Name of the private SharedPreferences file that AuthService opens before its timer runs.
	 */
	public static final String SPNAME = "meapp_sp_info";
	public static final String DBSAVENAME = "meapp4.db";
	public static final String AESENCRYPTKEY = "tellelix";
	public static final String PREFERENCE_WEAVE_USERNAME = "PREFERENCE_WEAVE_USERNAME";
	public static final String PREFERENCE_WEAVE_KEY = "PREFERENCE_WEAVE_KEY";
	public static final String PREFERENCE_WEAVE_PASSWORD = "PREFERENCE_WEAVE_PASSWORD";
	public static final String PREFERENCE_WEAVE_SERVER = "PREFERENCE_WEAVE_SERVER";
	public static final String PREFERENCE_USE_WEAVE = "PREFERENCE_USE_WEAVE";
	public static final String WEAVE_DEFAULT_SERVER = "https://auth.services.mozilla.com/";
	/**
	 * JSON template with four %s slots filled in the order secret, password, username, server.
	 */
	public static final String WEAVE_AUTH_TOKEN_SCHEME = "{\"secret\":\"%s\",\"password\":\"%s\",\"username\":\"%s\",\"server\":\"%s\"}";
	/**
	 * Mutable and empty until assigned elsewhere.
	 */
	public static String PHONEDID = "";

	// 图片缓存地址
	public static final String IMAGECACHEPATH = Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/imagecache";
	/**
	 * Unlike the other paths, this one is relative and has no external storage root prepended.
	 */
	public static final String IMAGECACHEPATH2 = "meapp/tellelix/imagecache2";
	public static final String ERRORLOGPATH = Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/errorlog";
	public static final String UPDATEAPKDOWNLOADPATH = Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/update/";
	// 数据库路径
	public static final String DBSAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/db";
	// 获取广告成功参数
	public static final int GETADVSUCCESS = 10;
	// 获取每个标签对应的应用信息
	public static final int GETONEAPPINFO = 11;
	// 开通第三方平台登陆返回参数
	public static final int OTHERPLATFORMLOGINSUCCESS = 12;
	//第三方登录取消
    public static final int OTHERPLATFORMLOGINCANCLE=13;
    //第三方登录失败
    public static final int OTHERPLATFORMLOGINFAILD=14;
	//获取查找结果状态码
	public static final int GETFINDSTATUS=16;
	// 网络错误
	public static final String NETWORKERROR = "请检查网络连接!";
	/**
	 * The integer result codes in this class take the distinct values 0 through 16, so each one
	 * can be told apart in the same message switch.
	 */
	public static final int NETWORKERRORNUM = 0;
	// 获取成功数据返回的参数
	public static final int GETDATASUCCESS = 1;
	public static final int SERVERBACKMESSAGE = 5;
	// 隐含的操作符名字
	public static final String OPERATOR = "10010";
	// 用户未登陆
	public static final String USERNOLOGINTEXT = "请登录";
	/**
	 * AuthService passes this to UserUtils.doUserInfo with a null user to record a logged-out
	 * state.
	 */
	public static final int USERNOLOGIN = 2;// 返回的参数
	// list滑到底部没有更多的text
	public static final String LISTNOTMORETEXT = "没有更多";
	// 列表有更多
	public static final int LISTHAVEMORE = 3;
	// 列表加载完成
	public static final int LISTLOADFINISH = 4;
	// 每页网络请求的数据总数
	public static final int PAGESIZE = 20;
	// MMA里的movie显示的数据总数
	public static final String MMAPAGESIZE = "15";
	/**
	 * Null until some code assigns it; shared by every reader in the process.
	 */
	public static Cookie COOKIE;
	// 第三方平台分享返回的参数
	public static final int OTHERPLATFORMSHARESUCCESS = 7;
	public static final int OTHERPLATFORMSHAREFAILD = 8;
	public static final int OTHERPLATFORMSHARECANCLE = 9;
	// 编辑框不能为空为错误返回的参数
	public static final int EDITCHECKERROR = 6;
	// 栏目名
	public static final int TYPEHOME = -1;
	/**
	 * Column type ids are not contiguous: home is -1, and the values run from 2 up to 25, with app
	 * recommend at 99.
	 */
	public static final int TYPEMUSIC = 2;
	public static final int TYPEMOVIE = 4;
	public static final int TYPETVPLAY = 5;
	public static final int TYPEVIDEO = 6;
	public static final int TYPELISTENBOOK = 7;
	public static final int TYPEANIME = 8;
	public static final int TYPEAPPRECOMMEND = 99;
	public static final int TYPEMMOVIE = 19;
	public static final int TYPERADIO = 20;
	public static final int TYPENEWS = 21;
	public static final int TYPELESSON = 23;
	public static final int TYPECINEMAS = 25;
	// 操作完成返回的参数
	public static final int ITEMOPEARSUCCESS = 15;
	// 赞
	public static final int FUNCTION_ZAN = 1;
	// 喜爱
	public static final int FUNCTION_LOVE = 2;
	// 订阅
	public static final int FUNCTION_DINGYUE = 3;
	// 频道
	public static List<Json> SUB_COLUMN_LIST = new ArrayList<Json>();

	public static final String URL_PROXY_squid = "squid";

	public static final String URL_PROXY_none = "none";

	public static final String URL_PROXY_nginx = "nginx";

	/**
	 * Prefix to which the search query text is appended.
	 */
	public static final String URL_ACTION_SEARCH = "action:search?q=";

	public static final String EXTRA_ID_NEW_TAB = "EXTRA_ID_NEW_TAB";
	public static final String EXTRA_ID_BOOKMARK_TITLE = "EXTRA_ID_BOOKMARK_TITLE";
	public static final String EXTRA_ID_BOOKMARK_ID = "EXTRA_ID_BOOKMARK_ID";
	public static final String EXTRA_ID_BOOKMARK_URL = "EXTRA_ID_BOOKMARK_URL";
	public static final String EXTRA_ID_URL = "EXTRA_ID_URL";

	public static final String URL_GOOGLE_MOBILE_VIEW = "http://www.google.com/gwt/x?u=%s";
	/**
	 * Same base as the formatted view URL, but without the %s, for plain concatenation.
	 */
	public static final String URL_GOOGLE_MOBILE_VIEW_NO_FORMAT = "http://www.google.com/gwt/x?u=";

	public static final String URL_ACTION_TEL = "tel";
	public static final String URL_ACTION_CALL = "wtai://wp/mc;";

	/*--------------preferences-----------------*/
	public static final String PREFERENCES_BROWSER_USER_AGENT = "BrowserUserAgent";

	/**
	 * Key names for browser settings in preferences; the constant names differ from the stored
	 * strings.
	 */
	public static final String PREFERENCES_START_PAGE_SHOW_BOOKMARKS = "StartPageEnableBookmarks";
	public static final String PREFERENCES_START_PAGE_SHOW_HISTORY = "StartPageEnableHistory";
	public static final String PREFERENCES_START_PAGE_BOOKMARKS_LIMIT = "StartPageBookmarksLimit";
	public static final String PREFERENCES_START_PAGE_HISTORY_LIMIT = "StartPageHistoryLimit";
	public static final String PREFERENCES_GENERAL_SEARCH_URL = "GeneralSearchUrl";
	public static final String PREFERENCES_GENERAL_HOME_PAGE = "GeneralHomePage";
	public static final String PREFERENCES_BROWSER_ENABLE_COOKIES = "BrowserEnableCookies";
	public static final String PREFERENCES_BROWSER_ENABLE_FORM_DATA = "BrowserEnableFormData";
	public static final String PREFERENCES_BROWSER_ENABLE_PROXY_SETTINGS = "BrowserEnableProxySettings";
	public static final String PREFERENCES_BROWSER_ENABLE_PASSWORDS = "BrowserEnablePasswords";
	public static final String PREFERENCES_BROWSER_ENABLE_IMAGES = "BrowserEnableImages";
	public static final String PREFERENCES_BROWSER_ENABLE_PLUGINS = "BrowserEnablePlugins";
	public static final String PREFERENCES_BROWSER_HISTORY_SIZE = "BrowserHistorySize";

	public static final String PREFERENCES_DEFAULT_ZOOM_LEVEL = "DefaultZoomLevel";
	public static final String PREFERENCES_SHOW_TOAST_ON_TAB_SWITCH = "GeneralShowToastOnTabSwitch";

	public static final String PREFERENCES_ADBLOCKER_ENABLE = "AdBlockerEnable";

	/* ---------Download key . */
	public static final String DOWNLOAD_KEY = "download_key";
	public static final String PLAY_HISTORY_KEY = "play_history_info_key";
	/*
	 * android 应用商店渠道号
	 */
	public static String APPSTORE;
	/**
	 * Null until assigned, since no initializer is given.
	 */
	public static String APPKEY;
	/*
	 * APK安装时间
	 */
	public static final String APKINSTALLTIMEKEY = "APKINSTALLTIME";
	/**
	 * The four-letter text "null", not a null reference; useful where a field may hold that
	 * literal text.
	 */
	public static final String NULL = "null";
	/**
	 * Defaults to the string "0" rather than null or empty.
	 */
	public static String USERPHONENUMBER = "0";
	public static String AREA;

	/**
	 * These key names are non-final, so reassigning one changes which preference entry every
	 * caller reads.
	 */
	public static String CHANNEL = "CHANNEL";
	public static String SPKEY_AREA = "SPKEY_AREA";
	public static String SPKEY_OPERATOR = "SPKEY_OPERATOR";
	public static String SPKEY_USERNAME = "SPKEY_USERNAME";
	public static String SPKEY_PASSWORD = "SPKEY_PASSWORD";
	public static String SPKEY_TICKET = "SPKEY_TICKET";
	public static String SPKEY_VCMSG = "SPKEY_VCMSG";
	public static String SPKEY_VCID = "SPKEY_VCID";
	public static String SPKEY_VCMEMBERINFO = "SPKEY_VCMEMBERINFO";
	public static String SPKEY_TIMEOUT = "SPKEY_TIMEOUT";
	public static String SPKEY_PRELOGINTIME_YEAR = "SPKEY_PRELOGINTIME_YEAR";// 年份登录时间
	/**
	 * The stored key text contains "_YEAR_OTHER", which differs from the constant's name.
	 */
	public static String SPKEY_PRELOGINTIME_OTHER = "SPKEY_PRELOGINTIME_YEAR_OTHER";

	public static String SPKEY_IMAGEPATH = "SPKEY_IMAGEPATH";
	public static String SPKEY_NICKNAME = "SPKEY_NICKNAME";
	public static String SPKEY_CHANNEL_PAY = "SPKEY_CHANNEL_PAY";
	public static String SPKEY_LEVEL_VIP = "SPKEY_LEVEL_VIP";

	/**
	 * Keys for first-visit flags, one per screen.
	 */
	public static String SPKEY_ISFIRSTINAPP = "SPKEY_ISFIRSTINAPP";
	public static String SPKEY_ISFIRSTINHOME = "SPKEY_ISFIRSTINHOME";
	public static String SPKEY_ISFIRSTINCOLUMNHOME = "SPKEY_ISFIRSTINCOLUMNHOME";
	public static String SPKEY_ISFIRSTINCOLUMNTYPELIST = "SPKEY_ISFIRSTINCOLUMNTYPELIST";
	public static String SPKEY_ISFIRSTINSEARCH = "SPKEY_ISFIRSTINSEARCH";

	// 获取searchview数组
	public static final String[] values = new String[] { "我要看电影", "最近有什么好看的电视剧", "推荐几部动漫看吧" };

	/**
	 * 获取电影和子网站列表地区
	 */
	public static final String[] getPlaces() {
		// Returns a fresh array on each call, so callers may change it without affecting others.
		return new String[] { "内地", "港台", "日韩", "欧美", "其他" };
	}

	/**
	 * 获取电影和子网站列表年份
	 */
	public static final String[] getTimes() {
		// Five fixed year labels, newest first, followed by a catch-all label for older entries.
		return new String[] { "2015", "2014", "2013", "2012", "2011", "更早" };
	}

	/**
	 * Empty until set at runtime.
	 */
	public static String USER_AGENT_DEFAULT = "";

	public static final String URL_ABOUT_HOME = "file:///android_asset/startpage/";
	/**
	 * Derived by appending start.html to the asset start page folder.
	 */
	public static final String URL_ABOUT_VIDEO = URL_ABOUT_HOME + "start.html";
	public static final String URL_ABOUT_START = "about:start";
	public static final String URL_ABOUT_BLANK = "about:blank";

	/**
	 * Non-final search template; the %s receives the query.
	 */
	public static String URL_SEARCH_BAIDU = "http://m.baidu.com/s?word=%s";
}
