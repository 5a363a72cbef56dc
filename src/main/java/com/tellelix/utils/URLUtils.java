/*
 * Maps numeric request codes to full server request URLs for a set of media sections, and picks
 * per-APPKEY hosts for sign-on, sharing, help and privacy pages. The two static blocks and the
 * field initializers run in source order when the class loads, so fields declared after the first
 * block, such as the H5, cinema and register addresses, are built from the SHARE_LOCALURL value
 * that block chose. getUrlPathByUrlNum first stores the host for the current APPKEY in the shared
 * SERVERPATH field. It then looks up the path segment for the code and appends the
 * underscore-joined tail that doURLParam builds from a Param. doKuLiuPlayUrl reads that same
 * SERVERPATH, which this class assigns only inside getUrlPathByUrlNum, so it sees a host only
 * after that method has run; isUrl is a standalone string check.
 */
package com.tellelix.utils;

import android.content.Context;

import com.tellelix.common.Constants;
import com.tellelix.common.model.Param;

/**
 * Every field and method is static and the class keeps no per-instance state. The public non-final
 * String fields are shared process-wide and are written either when the class loads or by
 * getUrlPathByUrlNum.
 */
public class URLUtils {
	/**
	 * 服务器地址
	 */
	public static String SERVERPATH;
	/**
	 * There is one host per handled APPKEY value. getUrlPathByUrlNum copies the matching one into
	 * SERVERPATH on every call; any other APPKEY makes SERVERPATH an empty string there.
	 */
	private static final String SERVERPATH_80000 = "http://v4.app.portal.example/";
	/**
	 * Unlike the 80000 and 80003 hosts, this host and the next one are public, so code outside
	 * this class can also reference them directly.
	 */
	public static final String SERVERPATH_80001 = "http://wo.v4.app.portal.example/";
	public static final String SERVERPATH_80002 = "http://m.t.carrier.example/sdl.v4.app.portal.example/";
	private static final String SERVERPATH_80003 = "http://hnl.v4.app.portal.example/";

	/**
	 * These fixed image and icon base addresses do not vary with APPKEY and are not used by
	 * getUrlPathByUrlNum.
	 */
	public static final String IMG_PATH = "http://v4.cbmservimg.portal.example/image/";
	public static final String ICONSPATH = "http://sso.portal.example/sso/icons/";
	public static final String GET_INDEXTOPIMAGE_URL = "http://portal.example/images/adv/";

	/** 参数分隔符 */
	private static final String DOTAG = "_";
	/** 请求地址后缀 */
	private static final String URLENDWITH = ".htm";

	/** sso服务器地址 */
	private static final String SSOSERVERPATH_4402 = "https://sso.portal.example/sso/";
	/**
	 * The first static block assigns this field from APPKEY and leaves it unassigned when APPKEY
	 * is none of the four handled values. The sign-on endpoint constants below are built from the
	 * fixed https base SSOSERVERPATH_4402, not from this field.
	 */
	public static String SSOSERVERPATH;
	/** 登录请求地址 */
	public static final String LOGIN_URL = SSOSERVERPATH_4402 + "dosso!userLogin.htm";
	/** 获取注册验证码 */
	public static final String GETVALCODE_URL = SSOSERVERPATH_4402 + "dosso!obtainValCodeOther.htm";
	/** 检查验证码 */
	public static final String CHECKVALCODE_URL = SSOSERVERPATH_4402 + "dosso!checkValCode.htm";
	/** 修改密码 */
	public static final String UPDATEPASSWORD_URL = SSOSERVERPATH_4402 + "dosso!changePassword.htm";
	/** 超时验证 */
	public static final String CHECK_TIMEOUT_URL = SSOSERVERPATH_4402 + "dosso!timeoutCheck.htm";
	/** 获取会员信息 */
	public static final String MEMBER_URL = SSOSERVERPATH_4402 + "dosso!obtainMember.action";
	/**
	 * Password reset shares the fixed https base with login. The bookmark, avatar and nickname
	 * addresses below use the same base, each ending in .action or .htm as its literal shows.
	 */
	public static final String FORGETPASSWORD_URL = SSOSERVERPATH_4402 + "dosso!resetPassword.htm";

	/** 热播网址 */
	public static final String HOT_WEBSITE_URL = SSOSERVERPATH_4402 + "user_app.action";
	/** 获取书签列表 */
	public static final String GETBOOKMARK_LIST_URL = SSOSERVERPATH_4402 + "user_listBookmark.action";
	/** 上传书签 */
	public static final String UPLOADBOOKMARK_URL = SSOSERVERPATH_4402 + "user_addBookmark.action";
	/** 删除书签 */
	public static final String REMOVEBOOKMARK_URL = SSOSERVERPATH_4402 + "user_delBookmark.action";

	/** 用户头像更新 */
	public static final String UPDATEIMAGE_URL = SSOSERVERPATH_4402 + "user_uploadAvatar.action";
	/** 用户昵称更新 */
	public static final String UPDATENAME_URL = SSOSERVERPATH_4402 + "dosso!updateNickName.action";

	/**
	 * 首页添加调用之前的地址
	 */
	public static String SHARE_LOCALURL_NEWS = "http://tt.portal.example/";
	/**
	 * The first static block sets this to the site root for the current APPKEY. H5_SERVERPATH, the
	 * cinema dianbo pages and the register, VIP, member and advice addresses all concatenate onto
	 * it at class load. When APPKEY matches none of the four values, it is still null at that
	 * point and those strings begin with the text null.
	 */
	public static String SHARE_LOCALURL;

	/**
	 * The same static block chooses this logo image address alongside SHARE_LOCALURL, always on
	 * the same host, and leaves it unset for an unhandled APPKEY.
	 */
	public static String SHARE_APPLOGOURL;

	// 按渠道(APPKEY)选择sso与分享地址
	static {
		// String.equals is called on APPKEY, so APPKEY must be non-null here or class loading
		// fails with a NullPointerException. The branches are exclusive, and a value outside
		// 80000–80003 assigns nothing.
		if (Constants.APPKEY.equals("80000")) {
			SSOSERVERPATH = "http://portal.example/sso/";
		} else if (Constants.APPKEY.equals("80001")) {
			SSOSERVERPATH = "http://wo.portal.example/sso/";
		} else if (Constants.APPKEY.equals("80002")) {
			SSOSERVERPATH = "http://m.t.carrier.example/sso/";
		} else if (Constants.APPKEY.equals("80003")) {
			SSOSERVERPATH = "http://hnl.portal.example/sso/";
		}
		// A second chain on the same four keys sets the share root and the logo. This block must
		// stay above every field declaration that reads SHARE_LOCALURL, because static
		// initializers run in source order. Moving it below them would leave those fields built
		// from null.
		if (Constants.APPKEY.equals("80000")) {
			SHARE_LOCALURL = "http://portal.example/";
			SHARE_APPLOGOURL = "http://portal.example/images/index/mewap4_logo.png";
		} else if (Constants.APPKEY.equals("80001")) {
			SHARE_LOCALURL = "http://wo.portal.example/";
			SHARE_APPLOGOURL = "http://wo.portal.example/images/index/mewap4_logo.png";
		} else if (Constants.APPKEY.equals("80002")) {
			SHARE_LOCALURL = "http://m.t.carrier.example/";
			SHARE_APPLOGOURL = "http://m.t.carrier.example/images/index/mewap4_logo.png";
		} else if (Constants.APPKEY.equals("80003")) {
			SHARE_LOCALURL = "http://hnl.portal.example/";
			SHARE_APPLOGOURL = "http://hnl.portal.example/images/index/mewap4_logo.png";
		}
	}

	/**
	 * 文章服务器地址
	 */
	private static final String NEWS_SERVERPATH = "http://app.tt.portal.example/";

	/**
	 * 首页单独页面地址
	 */
	public static String H5_SERVERPATH = SHARE_LOCALURL + "pages/common/";
	public static String H5_ELSE_SERVERPATH = H5_SERVERPATH + "index.jsp";
	public static String H5_VIDEO_SERVERPATH = H5_SERVERPATH + "index_video.jsp";
	/**
	 * This points at the same index.jsp page as H5_ELSE_SERVERPATH. The two are separate non-final
	 * fields, so reassigning one at runtime does not change the other.
	 */
	public static String H5_SEARCH_SERVERPATH = H5_SERVERPATH + "index.jsp";

	/** 专栏url */
	public static final int SEARCHALLCOLUMN_NUM = 101;
	/**
	 * Each *_NUM code is a case label in getUrlPathByUrlNum, so a new code must differ from every
	 * existing one or the switch will not compile. The matching *_URL holds only the path segment;
	 * the host and parameters are added in that method.
	 */
	private static String SEARCHALLCOLUMN_URL = "doslidcolumn_getcolumn2";
	public static final int OPERCOLUMN_NUM = 102;
	private static String OPERCOLUMN_URL = "doslidcolumn_opercolumn";

	/** 首页url */
	public static final int HOME_TOPADV_NUM = 201;
	/**
	 * Home codes sit in the 200s. Sections are mostly grouped by hundreds or thousands, but the
	 * numbering is not strictly ordered by section, as the news, cinema and lesson codes show.
	 */
	public static final int HOME_LIST_NUM = 202;
	private static final String HOME_TOPADV_URL = "dohome_adv";
	private static final String HOME_LIST_URL = "dohome_hot2";

	/** 微视栏目url */
	public static final int VIDEO_ADV_NUM = 300;
	/**
	 * Video codes run 300–313 in step with the VIDEO_*_URL segments below. The like and dislike
	 * segments already embed a query string with APPKEY and collectway=2, captured from APPKEY
	 * when the class loads.
	 */
	public static final int VIDEO_ALLTYPE_NUM = 301;
	public static final int VIDEO_CATEGORY_LIST_NUM = 302;
	public static final int VIDEO_LIKE_NUM = 303;
	public static final int VIDEO_DISLIKE_NUM = 304;
	public static final int VIDEO_HOTRECOMMEND_NUM = 305;
	public static final int VIDEO_LISTMORE_NUM = 306;
	public static final int VIDEO_HOTMORE_NUM = 307;
	public static final int VIDEO_TYPESLIST_NUM = 308;
	public static final int VIDEO_SEARCHLIST_NUM = 309;
	public static final int VIDEO_LISTOFADV_NUM = 310;
	public static final int VIDEO_FINDBYID_NUM = 311;
	public static final int VIDEO_FINDBYVID_NUM = 312;
	public static final int VIDEO_SPECIAL_NUM = 313;
	public static final String VIDEO_ADV_URL = "dovideo_advlist";
	/** 轮播微视 */
	private static String VIDEO_HOTRECOMMEND_URL = "dovideo_hotlist";
	/** 首页热播 */
	private static String VIDEO_HOTMORE_URL = "dovideo_hotmore";
	/** 所有分类 */
	private static String VIDEO_ALLTYPE_URL = "dovideo_alltype";
	/** 分类 */
	private static String VIDEO_CATEGORY_LIST_URL = "dovideo_typelist";
	/** 喜欢 */
	private static String VIDEO_LIKE_URL = "dovideo!addFavoritesVideo.htm?appkey=" + Constants.APPKEY + "&collectway=2";
	/** 不喜欢 */
	private static String VIDEO_DISLIKE_URL = "dovideo!deleteFavoritesVideo.htm?appkey=" + Constants.APPKEY
			+ "&collectway=2";
	/** 微视列表分页 */
	private static String VIDEO_LISTMORE_URL = "dovideo_detail";
	/** 类型列表 */
	private static String VIDEO_TYPSLIST_URL = "dovideo_typeslist";
	/** 搜索 */
	private static String VIDEO_SEARCHLIST_URL = "dovideo_searchlist";
	/**
	 * 栏目列表
	 */
	private static String VIDEO_LISTOFADV_URL = "dovideo_listofadv";
	/**
	 * 微视详情
	 */
	private static String VIDEO_FINDBYID_URL = "dovideo_volumebyid";
	/**
	 * 微视分集详情
	 */
	private static String VIDEO_FINDBYVID_URL = "dovideo_volumebyvid";
	/** 专栏详情 */
	private static String VIDEO_SPECIAL_URL = "dovideo_typessec";

	/** 影院栏目url */

	public static final int CINEMAS_ALLTYPE_NUM = 2501;
	/**
	 * Cinema codes use the 2500 range, apart from the 2100 TV-play and 1100 film codes, so all
	 * three sections can share the one switch.
	 */
	public static final int CINEMAS_HOTRECOMMEND_NUM = 2502;
	public static final int CINEMAS_TYPELIST_NUM = 2503;
	public static final int CINEMAS_MORELIST_NUM = 2504;
	public static final int CINEMAS_SEARCH_NUM = 2505;
	public static final int CINEMAS_FINDBYID_NUM = 2506;
	public static final int CINEMAS_FINDBYADVID_NUM = 2507;
	private static final String CINEMAS_ALLTYPE_URL = "docinema_alltype";
	private static final String CINEMAS_HOTRECOMMEND_URL = "docinema_hotlist";
	private static final String CINEMAS_TYPELIST_URL = "docinema_typelist";
	private static final String CINEMAS_MORELIST_URL = "docinema_hotmorelist";
	private static final String CINEMAS_SEARCH_URL = "docinema_searchbykeyword";
	private static final String CINEMAS_FINDBYID_URL = "docinema_findbyid";
	private static final String CINEMAS_FINDBYADVID_URL = "docinema_listofadv";

	/** 动漫栏目url */

	public static final int ANIME_ALLTYPE_NUM = 401;
	/**
	 * Anime codes 401–408 follow the same all-types, hot list, type list, more list, search and
	 * by-ID pattern as the film and TV sections, plus a per-volume lookup at 407.
	 */
	public static final int ANIME_HOTRECOMMEND_NUM = 402;
	public static final int ANIME_TYPELIST_NUM = 403;
	public static final int ANIME_MORELIST_NUM = 404;
	public static final int ANIME_SEARCHLIST_NUM = 405;
	public static final int ANIME_FINDBYID_NUM = 406;
	public static final int ANIME_FINDVOLUMNBYID_NUM = 407;
	public static final int ANIME_FINDBYADVID_NUM = 408;
	/** 所有分类url */
	private static final String ANIME_ALLTYPE_URL = "docartoon_alltype";

	private static final String ANIME_HOTRECOMMEND_URL = "docartoon_hotlist";
	/** 分类url */
	private static final String ANIME_TYPELIST_URL = "docartoon_typelist";
	/** 更多列表 */
	private static final String ANIME_MORELIST_URL = "docartoon_hotmorelist";
	/** 搜索列表 */
	private static final String ANIME_SEARCHLIST_URL = "docartoon_searchbykeyword";
	/** 按ID查询动漫url */
	private static final String ANIME_FINDBYID_URL = "docartoon_findcartoonbyid";
	/** 按ID查询动漫分集url */
	private static final String ANIME_FINDVOLUMNBYID_URL = "docartoon_findvolumebyid";
	/** 按栏目ID查询动漫url */
	private static final String ANIME_FINDBYADVID_URL = "docartoon_listofadv";

	/** 大电影栏目url */

	public static final int MOVIE_ALLTYPE_NUM = 501;
	/**
	 * The 500 range is a separate section from the MMOVIE 1100 range below. Their path segments
	 * start with domovie_ and dommovie_ respectively, so mixing up the two codes sends the request
	 * to a different endpoint.
	 */
	public static final int MOVIE_HOTRECOMMEND_NUM = 502;
	public static final int MOVIE_TYPELIST_NUM = 503;
	public static final int MOVIE_MORELIST_NUM = 504;
	public static final int MOVIE_SEARCH_NUM = 505;
	public static final int MOVIE_FINDBYID_NUM = 506;
	public static final int MOVIE_FINDBYADVID_NUM = 507;
	public static final int MOVIE_FINDBYVID_NUM = 508;
	/** 所有分类url */
	private static final String MOVIE_ALLTYPE_URL = "domovie_alltype";

	private static final String MOVIE_HOTRECOMMEND_URL = "domovie_hotlist";
	/** 分类url */
	private static final String MOVIE_TYPELIST_URL = "domovie_typelist";
	/** 更多列表 */
	private static final String MOVIE_MORELIST_URL = "domovie_hotmorelist";
	/** 搜索列表 */
	private static final String MOVIE_SEARCH_URL = "domovie_searchbykeyword";
	/** 按ID查询url */
	private static final String MOVIE_FINDBYID_URL = "domovie_findbyid";
	/** 按栏目ID查询url */
	private static final String MOVIE_FINDBYADVID_URL = "domovie_listofadv";
	/** 按ID查询分集url */
	private static final String MOVIE_FINDBYVID_URL = "domovie_findbyvid";

	/** 电影栏目url */

	public static final int MMOVIE_ALLTYPE_NUM = 1101;
	/**
	 * The MMOVIE codes 1101–1108 match the MOVIE codes 501–508 one for one, including the
	 * by-volume lookup at 1108.
	 */
	public static final int MMOVIE_HOTRECOMMEND_NUM = 1102;
	public static final int MMOVIE_TYPELIST_NUM = 1103;
	public static final int MMOVIE_MORELIST_NUM = 1104;
	public static final int MMOVIE_SEARCH_NUM = 1105;
	public static final int MMOVIE_FINDBYID_NUM = 1106;
	public static final int MMOVIE_FINDBYADVID_NUM = 1107;
	public static final int MMOVIE_FINDBYVID_NUM = 1108;
	/** 所有分类url */
	private static final String MMOVIE_ALLTYPE_URL = "dommovie_alltype";

	private static final String MMOVIE_HOTRECOMMEND_URL = "dommovie_hotlist";
	/** 分类url */
	private static final String MMOVIE_TYPELIST_URL = "dommovie_typelist";
	/** 更多列表 */
	private static final String MMOVIE_MORELIST_URL = "dommovie_hotmorelist";
	/** 搜索列表 */
	private static final String MMOVIE_SEARCH_URL = "dommovie_searchbykeyword";
	/** 按ID查询url */
	private static final String MMOVIE_FINDBYID_URL = "dommovie_findbyid";
	/** 按栏目ID查询url */
	private static final String MMOVIE_FINDBYADVID_URL = "dommovie_listofadv";
	/** 按ID查询分集url */
	private static final String MMOVIE_FINDBYVID_URL = "dommovie_findbyvid";

	/** 电视剧栏目url */

	public static final int TVPLAY_ALLTYPE_NUM = 2101;
	/**
	 * TV-play has seven codes and, unlike the two film sections, no by-volume lookup.
	 */
	public static final int TVPLAY_HOTRECOMMEND_NUM = 2102;
	public static final int TVPLAY_TYPELIST_NUM = 2103;
	public static final int TVPLAY_MORELIST_NUM = 2104;
	public static final int TVPLAY_SEARCH_NUM = 2105;
	public static final int TVPLAY_FINDBYID_NUM = 2106;
	public static final int TVPLAY_FINDBYADVID_NUM = 2107;
	/** 所有分类url */
	private static final String TVPLAY_ALLTYPE_URL = "doteleplay_alltype";

	private static final String TVPLAY_HOTRECOMMEND_URL = "doteleplay_hotlist";
	/** 分类url */
	private static final String TVPLAY_TYPELIST_URL = "doteleplay_typelist";
	/** 更多列表 */
	private static final String TVPLAY_MORELIST_URL = "doteleplay_hotmorelist";
	/** 搜索列表 */
	private static final String TVPLAY_SEARCH_URL = "doteleplay_searchbykeyword";
	/** 按ID查询url */
	private static final String TVPLAY_FINDBYID_URL = "doteleplay_findbyid";
	/** 按栏目ID查询url */
	private static final String TVPLAY_FINDBYADVID_URL = "doteleplay_listofadv";

	/** 公开课按ID查询url */
	public static final int LESSON_FINDBYID_NUM = 3106;
	/**
	 * The lesson codes 3106 and 3107 end in the same digits as the TV-play by-ID and by-column
	 * codes 2106 and 2107, but sit in their own thousand.
	 */
	private static final String LESSON_FINDBYID_URL = "dolesson_findbyid";
	/** 公开课按栏目ID查询url */
	public static final int LESSON_FINDBYADVID_NUM = 3107;
	private static final String LESSON_FINDBYADVID_URL = "dolesson_listofadv";

	/** 音乐栏目url */

	public static final int MUSIC_ADVLIST_NUM = 601;
	/**
	 * Music codes 601–616 form one unbroken run, and each maps to its domusic_ segment in
	 * getUrlPathByUrlNum.
	 */
	public static final int MUSIC_ALLTYPE_NUM = 602;
	public static final int MUSIC_HOTLIST_NUM = 603;
	public static final int MUSIC_SONGLIST_NUM = 604;
	public static final int MUSIC_SECONDTYPE_NUM = 605;
	public static final int MUSIC_SINGERLIST_NUM = 606;
	public static final int MUSIC_MUSICTOPIC_NUM = 607;

	public static final int MUSIC_BANGDANLIST_NUM = 608;
	public static final int MUSIC_SONGLISTDETAIL_NUM = 609;
	public static final int MUSIC_ONEBIGSONGLIST_NUM = 610;
	public static final int MUSIC_SEARCHMUSIC_NUM = 611;
	public static final int MUSIC_RECOMMENDMORE_NUM = 612;
	public static final int MUSIC_LISTOFADV_NUM = 613;
	public static final int MUSIC_FINDSONGBYID_NUM = 614;
	public static final int MUSIC_SONGLISTBYSERID_NUM = 615;
	public static final int MUSIC_MORESONGLIST_NUM = 616;
	/** 轮播url */
	private static final String MUSIC_ADVLIST_URL = "domusic_advlist";
	private static final String MUSIC_ALLTYPE_URL = "domusic_alltype";
	private static final String MUSIC_HOTLIST_URL = "domusic_hotlist";
	/** 歌曲列表 */
	private static final String MUSIC_SONGLIST_URL = "domusic_songlist";
	/** 二级栏目 */
	private static final String MUSIC_SECONDTYPE_URL = "domusic_sectype";
	/** 歌手列表 */
	private static final String MUSIC_SINGERLIST_URL = "domusic_serlistoftype";
	/** 专题列表 */
	private static final String MUSIC_MUSICTOPIC_URL = "domusic_musictopic";

	private static final String MUSIC_BANGDANLIST_URL = "domusic_bangdanlist";

	/** 根具歌单Id去查歌单下的歌曲列表 */
	private static final String MUSIC_SONGLISTDETAIL_URL = "domusic_songbysonglistid";
	/** 大分类列表 */
	private static final String MUSIC_ONEBIGSONGLIST_URL = "domusic_slistoftype";
	/** 搜索列表 */
	private static final String MUSIC_SEARCHMUSIC_URL = "domusic_searchlist";
	/** 推荐更多 */
	private static final String MUSIC_RECOMMENDMORE_URL = "domusic_hotmore";

	/** 栏目列表 */
	private static final String MUSIC_LISTOFADV_URL = "domusic_listofadv";

	/** 根据Id查找歌曲 */
	private static final String MUSIC_FINDSONGBYID_URL = "domusic_songbyid";

	/** 根据歌手ID查找歌曲列表 */
	private static final String MUSIC_SONGLISTBYSERID_URL = "domusic_songlistbyserid";

	/** 更多列表 */
	private static final String MUSIC_MORESONGLIST_URL = "domusic_moresinglist";

	/** 资讯栏目url */

	public static final int NEWS_ADV_NUM = 4102;
	/** 新闻栏目 */
	public static final String NEWS_ADV_URL = "donews_adv";
	/**
	 * News codes are not declared in numeric order: 4102 comes before 4101, and 4108 before 4107.
	 * Order does not matter, because the switch compares only the values. Unlike the other
	 * sections, news requests go to NEWS_SERVERPATH instead of SERVERPATH.
	 */
	public static final int NEWS_ALLTYPE_NUM = 4101;
	/** 全部分类 */
	public static final String NEWS_ALLTYPE_URL = "donews_class";
	public static final int NEWS_HOTRECOMMEND_NUM = 4103;
	/** 热门推荐 */
	private static final String NEWS_HOTRECOMMEND_URL = "donews_hot";

	/** 热门更多列表 */
	private static final String NEWS_HOTMORELIST_URL = "donews_hotmorelist";

	public static final int NEWS_HOTMORELIST_NUM = 4104;
	public static final int NEWS_DINGYUE_NUM = 4105;
	/** 获取订阅列表 */
	private static final String NEWS_DINGYUE_URL = "donews_getsubclass";

	public static final int NEWS_TYPELIST_NUM = 4106;
	/** 分类列表 */
	private static final String NEWS_TYPELIST_URL = "donews_typelist2";
	public static final int NEWS_OPERDINGYUE_NUM = 4108;
	/** 订阅操作 */
	private static final String NEWS_OPERDINGYUE_URL = "donews_dingyue";

	public static final int NEWS_LISTOFADV_NUM = 4107;
	/** 栏目列表 */
	private static final String NEWS_LISTOFADV_URL = "donews_listofadv";
	/**
	 * The detail and search codes use 4005 and 4004, outside the 4101–4110 run of the other news
	 * codes.
	 */
	public static final int NEWS_FINDBYID_NUM = 4005;
	/** 文章详情 */
	public static final String NEWS_FINDBYID_URL = "donews_getonebyid";

	public static final int NEWS_SEARCH_NUM = 4004;
	/** 文章搜索 */
	public static final String NEWS_SEARCH_URL = "donews_search2";

	public static final int NEWS_LOVEZANSTATU_NUM = 4110;
	/** 喜爱状态 */
	private static final String NEWS_LOVEZANSTATU_URL = "donews_lovezanstatu";

	/** 有声小说url */

	public static final int AudioBook_ALLTYPE_NUM = 703;
	/**
	 * Audiobook codes span 700–708 and are declared out of numeric order, with 703 first. Each
	 * maps to one dobook_ segment below.
	 */
	public static final int AudioBook_HOTADV_NUM = 700;
	public static final int AudioBook_HOTRECOMMEND_NUM = 701;
	public static final int AudioBook_HOTMORE_NUM = 702;
	public static final int AudioBook_CATEGORY_LIST_NUM = 704;
	public static final int AudioBook_INFORMATION_NUM = 705;
	public static final int AudioBook_SECTION_NUM = 706;
	public static final int AUDIOBOOK_SEARCHLIST_NUM = 707;
	public static final int AUDIOBOOK_FINDLISTBYADVID_NUM = 708;
	/** 轮播栏目URL */
	private static final String AudioBook_HOTADV_URL = "dobook_hotadv";

	/** 轮播列表URL */
	private static final String AudioBook_HOTRECOMMEND_URL = "dobook_hotlist";
	/** 轮播分页URL */
	private static final String AudioBook_HOTMORE_URL = "dobook_hotmorelist";
	/** 小说所有分类URL */
	private static final String AudioBook_ALLTYPE_URL = "dobook_alltype";
	/** 小说分类查找URL */
	private static String AudioBook_CATEGORY_LIST_URL = "dobook_typelist";
	/** 小说详情URL */
	private static final String AudioBook_INFORMATION_URL = "dobook_findbookbyid";
	/** 小说分集详情URL */
	private static final String AudioBook_SECTION_URL = "dobook_findvolumebyid";
	/** 搜索 */
	private static final String AUDIOBOOK_SEARCHLIST_URL = "dobook_searchbykeyword";
	/** 栏目 */
	private static final String AUDIOBOOK_FINDLISTBYADVID_URL = "dobook_findbookbyadvid";

	/** 电台栏目URL */

	public static final int RADIO_HOTADV_NUM = 800;
	/**
	 * Radio codes 800–809 match the audiobook set one by one, with 809 added for the classnovel
	 * segment.
	 */
	public static final int RADIO_HOTRECOMMEND_NUM = 801;
	public static final int RADIO_HOTMORE_NUM = 802;
	public static final int RADIO_ALLTYPE_NUM = 803;
	public static final int RADIO_CATEGORY_LIST_NUM = 804;
	public static final int RADIO_INFORMATION_NUM = 805;
	public static final int RADIO_SECTION_NUM = 806;
	public static final int RADIO_SEARCHLIST_NUM = 807;
	public static final int RADIO_ADVLIST_NUM = 808;
	public static final int RADIO_CLASSNOVEL_NUM = 809;
	/** 轮播栏目URL */
	private static final String RADIO_HOTADV_URL = "doradio_hotadv";

	/** 轮播列表URL */
	private static final String RADIO_HOTRECOMMEND_URL = "doradio_hotlist";
	/** 轮播分页URL */
	private static final String RADIO_HOTMORE_URL = "doradio_hotmorelist";
	/** 所有分类URL */
	private static final String RADIO_ALLTYPE_URL = "doradio_alltype";
	/** 分类查找URL */
	private static String RADIO_CATEGORY_LIST_URL = "doradio_typelist";
	/** 详情URL */
	private static final String RADIO_INFORMATION_URL = "doradio_findbookbyid";
	/** 分集详情URL */
	private static final String RADIO_SECTION_URL = "doradio_findvolumebyid";
	/** 搜索 */
	private static final String RADIO_SEARCHLIST_URL = "doradio_searchbykeyword";
	/** 栏目 */
	private static final String RADIO_ADVLIST_URL = "doradio_findradiobyadvid";
	/** 分类查找小说 */
	private static final String RADIO_CLASSNOVEL_URL = "doradio_classnovel";

	/** 应用推荐url */

	public static final int APPRECOMMENDADV_NUM = 901;
	/**
	 * App-recommendation codes 901–905 map to doapprecommend_ segments through the same switch.
	 */
	public static final int APPRECOMMENDLIST_NUM = 902;
	public static final int APPRECOMMENDADVLIST_NUM = 903;
	public static final int APPRECOMMENDFINDBYID_NUM = 904;
	public static final int APPRECOMMENDLIST2_NUM = 905;
	/** 轮播栏目URL */
	private static final String APPRECOMMENDADV_URL = "doapprecommend_advlist";

	/** 轮播列表URL */
	private static final String APPRECOMMENDLIST_URL = "doapprecommend_applist";

	/** 轮播广告二级列表URL */
	private static final String APPRECOMMENDADVLIST_URL = "doapprecommend_applistbyadvid";

	/** 按ID查找应用URL */
	private static final String APPRECOMMENDFINDBYID_URL = "doapprecommend_findappbyid";

	/** 应用列表URL */
	private static final String APPRECOMMENDLIST2_URL = "doapprecommend_applist2";

	/** 点赞等接口url */

	public static final int DOZAN_NUM = 1001;
	public static final int DOLOVE_NUM = 1002;
	public static final int DOSHARE_NUM = 1003;
	public static final int BANBENTWOCODEIMG_NUM = 1004;
	public static final int GETLOVELIST_NUM = 1005;
	public static final int DELLOVELIST_NUM = 1006;
	public static final int GETZANLIST_NUM = 1007;
	public static final int DELZANLIST_NUM = 1008;
	public static final int GETSHARELIST_NUM = 1009;
	public static final int DELSHARELIST_NUM = 1010;
	public static final int FINDSTATUS_NUM = 1011;
	public static final int ADDRECENTPLAY_NUM = 1012;
	public static final int GETRECENTPLAYLIST_NUM = 1013;
	public static final int DELRECENTPLAYLIST_NUM = 1014;
	public static final int CHECK_UPDATE_NUM = 1015;
	/** 点赞 */
	private static final String DOZAN_URL = "dolovezanshare_zan";
	/** 喜爱 */
	private static final String DOLOVE_URL = "dolovezanshare_love";
	/** 分享 */
	private static final String DOSHARE_URL = "dolovezanshare_share";
	/** 获取版本二维码图片 */
	private static final String BANBENTWOCODEIMG_URL = "twoCode/code_" + Constants.APPKEY + ".png";
	/** 喜爱列表 */
	public static final String GETLOVELIST_URL = "dolovezanshare_lovelist";
	/** 删除喜爱 */
	public static final String DELLOVELIST_URL = "dolovezanshare_lovedel";
	/** 点赞列表 */
	public static final String GETZANLIST_URL = "dolovezanshare_zanlist";
	/** 删除点赞 */
	public static final String DELZANLIST_URL = "dolovezanshare_zandel";
	/** 分享列表 */
	public static final String GETSHARELIST_URL = "dolovezanshare_sharelist";
	/** 删除分享 */
	public static final String DELSHARELIST_URL = "dolovezanshare_sharedel";
	/** 查找状态 */
	public static final String FINDSTATUS_URL = "dolovezanshare_findstatus";
	/** 添加最近播 */
	public static final String ADDRECENTPLAY_URL = "dolovezanshare_recplay";
	/** 最近播列表 */
	public static final String GETRECENTPLAYLIST_URL = "dolovezanshare_recplaylist";
	/** 删除最近播列表 */
	public static final String DELRECENTPLAYLIST_URL = "dolovezanshare_recplayldel";
	/** 检查更新 */
	public static final String CHECK_UPDATE_URL = "docheckUpdate_checkupdate2";

	/**
	 * This is built from SHARE_LOCALURL at class load, after the first static block. The value
	 * ends with an underscore, so a further segment can be appended to it directly.
	 */
	public static final String CINEMAS_CHECKDIANBO_URL = SHARE_LOCALURL + "pages/cinema/cinema_checkDianbo_other_";
	public static final String CINEMAS_DIANBO_URL = SHARE_LOCALURL + "pages/cinema/cinema_dianbo_other";
	/**
	 * This is fixed to the hnl host whatever the APPKEY, whereas CINEMAS_DIANBO_URL follows
	 * SHARE_LOCALURL. For APPKEY 80003 the two strings are equal.
	 */
	public static final String CINEMAS_DIANBO_URL_80003 = "http://hnl.portal.example/pages/cinema/cinema_dianbo_other";

	/**
	 * These two sso addresses use the hnl host directly and depend neither on APPKEY nor on
	 * SSOSERVERPATH.
	 */
	public static final String OTHER_CINEMAS_DIANBO_URL = "http://hnl.portal.example/sso/dosso!dianbo.htm";
	public static final String OTHER_GETVALCODE_URL = "http://hnl.portal.example/sso/dosso!obtainValCode.htm";

	/**
	 * 注册地址
	 */
	public static final String REGISTE_WEBVIEW_URL = SHARE_LOCALURL + "sso_register.action";

	/**
	 * Like REGISTE_WEBVIEW_URL, these final strings take the SHARE_LOCALURL value present when the
	 * class loads. Reassigning SHARE_LOCALURL later does not change them.
	 */
	public static final String UPDATEVIP_URL = SHARE_LOCALURL + "sso_up_register.action";

	public static final String MEMBERINFO_URL = SHARE_LOCALURL + "sso_memberInfo.action";

	public static final String ADVICE_URL = SHARE_LOCALURL + "login_feedback.htm";
	/**
	 * 帮助web网页
	 */
	public static String HELPWEBVIEW_URL;

	/**
	 * 隐私web网页
	 */
	public static String PRIVACYWEBVIEW_URL;

	// 按渠道(APPKEY)选择帮助与隐私页面
	static {
		// Help and privacy pages both live on the shared sso host and differ only by a file-name
		// suffix per APPKEY. An unhandled APPKEY leaves both fields null.
		if (Constants.APPKEY.equals("80000")) {
			HELPWEBVIEW_URL = "http://sso.portal.example/sso/user_help.html";
		} else if (Constants.APPKEY.equals("80001")) {
			HELPWEBVIEW_URL = "http://sso.portal.example/sso/user_help_wo.html";
		} else if (Constants.APPKEY.equals("80002")) {
			HELPWEBVIEW_URL = "http://sso.portal.example/sso/user_help_sdl.html";
		} else if (Constants.APPKEY.equals("80003")) {
			HELPWEBVIEW_URL = "http://sso.portal.example/sso/user_help_hnl.html";
		}
		// The same four tests are repeated in a separate chain, so adding an APPKEY means adding a
		// branch here as well as above.
		if (Constants.APPKEY.equals("80000")) {
			PRIVACYWEBVIEW_URL = "http://sso.portal.example/sso/user_privacy.html";
		} else if (Constants.APPKEY.equals("80001")) {
			PRIVACYWEBVIEW_URL = "http://sso.portal.example/sso/user_privacy_wo.html";
		} else if (Constants.APPKEY.equals("80002")) {
			PRIVACYWEBVIEW_URL = "http://sso.portal.example/sso/user_privacy_sdl.html";
		} else if (Constants.APPKEY.equals("80003")) {
			PRIVACYWEBVIEW_URL = "http://sso.portal.example/sso/user_privacy_hnl.html";
		}
	}

	/**
	 * 分享地址
	 */
	public static final String SHARE_SHAREURL = "http://v4.share.portal.example/";

	/**
	 * 酷六分类标签
	 *
	 */
	public class KuLiuColumnsTags {
		/** 轮播 */
		public static final String HOT = "hot";

		/** 轮播更多 */
		public static final String HOTMORE = "hotclass";

		/** 分类 */
		public static final String TYPELIST = "class";

		/** 栏目 */
		public static final String ADVLIST = "adv";

		/** 分类更多 */
		public static final String TYPELISTMORE = "col";

		/** 搜索 */
		public static final String SEARCHLIST = "search";

		/** 单个栏目 */
		public static final String FINDONEADV = "adv2";

		/** 最近播 */
		public static final String RECENTELYLIST = "recentelyplay";

		/** 点赞 */
		public static final String ZANLIST = "zan";

		/** 喜爱 */
		public static final String LOVELIST = "fav";

		/** 分享 */
		public static final String SHARELIST = "share";
	}

	/**
	 * Returns the full request URL for a *_NUM code. News codes return from inside the switch,
	 * using NEWS_SERVERPATH. Every other code reaches the single return at the end, which prefixes
	 * SERVERPATH and appends doURLParam with the current APPKEY. An unknown code leaves urlPath
	 * empty, so the result is the host plus the parameter tail.
	 */
	public static String getUrlPathByUrlNum(int urlNum, Param param) {
		String urlPath = "";
		// Integer.parseInt throws NumberFormatException when APPKEY is not a decimal integer,
		// before any URL is built.
		int app = Integer.parseInt(Constants.APPKEY);
		// This rewrites the shared static SERVERPATH on every call, and doKuLiuPlayUrl reads the
		// value left here.
		switch (app) {
		case 80000:
			SERVERPATH = SERVERPATH_80000;
			break;
		case 80001:
			SERVERPATH = SERVERPATH_80001;
			break;
		case 80002:
			SERVERPATH = SERVERPATH_80002;
			break;
		case 80003:
			SERVERPATH = SERVERPATH_80003;
			break;
		// Any other APPKEY number gives an empty host, so the result is a bare relative path such
		// as dohome_hot2_ followed by the parameters.
		default:
			SERVERPATH = "";
			break;
		}
		// Each case only picks a path segment and breaks; none of them sets the host or the
		// parameters, which are added once after the switch.
		switch (urlNum) {
		case SEARCHALLCOLUMN_NUM:
			urlPath = SEARCHALLCOLUMN_URL;
			break;
		case OPERCOLUMN_NUM:
			urlPath = OPERCOLUMN_URL;
			break;
		case VIDEO_ADV_NUM:
			urlPath = VIDEO_ADV_URL;
			break;
		case VIDEO_ALLTYPE_NUM:
			urlPath = VIDEO_ALLTYPE_URL;
			break;
		case VIDEO_CATEGORY_LIST_NUM:
			urlPath = VIDEO_CATEGORY_LIST_URL;
			break;
		// These two segments already contain ?appkey=...&collectway=2. The tail from doURLParam is
		// still appended after them at the end of the method.
		case VIDEO_LIKE_NUM:
			urlPath = VIDEO_LIKE_URL;
			break;
		case VIDEO_DISLIKE_NUM:
			urlPath = VIDEO_DISLIKE_URL;
			break;

		case VIDEO_HOTRECOMMEND_NUM:
			urlPath = VIDEO_HOTRECOMMEND_URL;
			break;
		case VIDEO_LISTMORE_NUM:
			urlPath = VIDEO_LISTMORE_URL;
			break;
		case VIDEO_HOTMORE_NUM:
			urlPath = VIDEO_HOTMORE_URL;
			break;
		case VIDEO_TYPESLIST_NUM:
			urlPath = VIDEO_TYPSLIST_URL;
			break;
		case VIDEO_SEARCHLIST_NUM:
			urlPath = VIDEO_SEARCHLIST_URL;
			break;

		case VIDEO_LISTOFADV_NUM:
			urlPath = VIDEO_LISTOFADV_URL;
			break;

		case VIDEO_FINDBYID_NUM:
			urlPath = VIDEO_FINDBYID_URL;
			break;

		case VIDEO_FINDBYVID_NUM:
			urlPath = VIDEO_FINDBYVID_URL;
			break;

		case VIDEO_SPECIAL_NUM:
			urlPath = VIDEO_SPECIAL_URL;
			break;

		case HOME_TOPADV_NUM:
			urlPath = HOME_TOPADV_URL;
			break;
		case HOME_LIST_NUM:
			urlPath = HOME_LIST_URL;
			break;
		case ANIME_ALLTYPE_NUM:
			urlPath = ANIME_ALLTYPE_URL;
			break;
		case ANIME_HOTRECOMMEND_NUM:
			urlPath = ANIME_HOTRECOMMEND_URL;
			break;
		case ANIME_MORELIST_NUM:
			urlPath = ANIME_MORELIST_URL;
			break;
		case ANIME_TYPELIST_NUM:
			urlPath = ANIME_TYPELIST_URL;
			break;
		case ANIME_SEARCHLIST_NUM:
			urlPath = ANIME_SEARCHLIST_URL;
			break;

		case ANIME_FINDBYID_NUM:
			urlPath = ANIME_FINDBYID_URL;
			break;

		case ANIME_FINDVOLUMNBYID_NUM:
			urlPath = ANIME_FINDVOLUMNBYID_URL;
			break;

		case ANIME_FINDBYADVID_NUM:
			urlPath = ANIME_FINDBYADVID_URL;
			break;

		case MOVIE_ALLTYPE_NUM:
			urlPath = MOVIE_ALLTYPE_URL;
			break;
		case MOVIE_HOTRECOMMEND_NUM:
			urlPath = MOVIE_HOTRECOMMEND_URL;
			break;
		case MOVIE_MORELIST_NUM:
			urlPath = MOVIE_MORELIST_URL;
			break;
		case MOVIE_TYPELIST_NUM:
			urlPath = MOVIE_TYPELIST_URL;
			break;
		case MOVIE_SEARCH_NUM:
			urlPath = MOVIE_SEARCH_URL;
			break;

		case MOVIE_FINDBYID_NUM:
			urlPath = MOVIE_FINDBYID_URL;
			break;

		case MOVIE_FINDBYADVID_NUM:
			urlPath = MOVIE_FINDBYADVID_URL;
			break;

		case MOVIE_FINDBYVID_NUM:
			urlPath = MOVIE_FINDBYVID_URL;
			break;

		case MMOVIE_ALLTYPE_NUM:
			urlPath = MMOVIE_ALLTYPE_URL;
			break;
		case MMOVIE_HOTRECOMMEND_NUM:
			urlPath = MMOVIE_HOTRECOMMEND_URL;
			break;
		case MMOVIE_MORELIST_NUM:
			urlPath = MMOVIE_MORELIST_URL;
			break;
		case MMOVIE_TYPELIST_NUM:
			urlPath = MMOVIE_TYPELIST_URL;
			break;
		case MMOVIE_SEARCH_NUM:
			urlPath = MMOVIE_SEARCH_URL;
			break;

		case MMOVIE_FINDBYID_NUM:
			urlPath = MMOVIE_FINDBYID_URL;
			break;

		case MMOVIE_FINDBYADVID_NUM:
			urlPath = MMOVIE_FINDBYADVID_URL;
			break;

		case MMOVIE_FINDBYVID_NUM:
			urlPath = MMOVIE_FINDBYVID_URL;
			break;

		case TVPLAY_ALLTYPE_NUM:
			urlPath = TVPLAY_ALLTYPE_URL;
			break;
		case TVPLAY_HOTRECOMMEND_NUM:
			urlPath = TVPLAY_HOTRECOMMEND_URL;
			break;
		case TVPLAY_MORELIST_NUM:
			urlPath = TVPLAY_MORELIST_URL;
			break;
		case TVPLAY_TYPELIST_NUM:
			urlPath = TVPLAY_TYPELIST_URL;
			break;
		case TVPLAY_SEARCH_NUM:
			urlPath = TVPLAY_SEARCH_URL;
			break;

		case TVPLAY_FINDBYID_NUM:
			urlPath = TVPLAY_FINDBYID_URL;
			break;

		case TVPLAY_FINDBYADVID_NUM:
			urlPath = TVPLAY_FINDBYADVID_URL;
			break;

		case LESSON_FINDBYID_NUM:
			urlPath = LESSON_FINDBYID_URL;
			break;

		case LESSON_FINDBYADVID_NUM:
			urlPath = LESSON_FINDBYADVID_URL;
			break;

		case CINEMAS_ALLTYPE_NUM:
			urlPath = CINEMAS_ALLTYPE_URL;
			break;
		case CINEMAS_HOTRECOMMEND_NUM:
			urlPath = CINEMAS_HOTRECOMMEND_URL;
			break;
		case CINEMAS_MORELIST_NUM:
			urlPath = CINEMAS_MORELIST_URL;
			break;
		case CINEMAS_TYPELIST_NUM:
			urlPath = CINEMAS_TYPELIST_URL;
			break;
		case CINEMAS_SEARCH_NUM:
			urlPath = CINEMAS_SEARCH_URL;
			break;

		case CINEMAS_FINDBYID_NUM:
			urlPath = CINEMAS_FINDBYID_URL;
			break;

		case CINEMAS_FINDBYADVID_NUM:
			urlPath = CINEMAS_FINDBYADVID_URL;
			break;

		case MUSIC_ADVLIST_NUM:
			urlPath = MUSIC_ADVLIST_URL;
			break;

		case MUSIC_ALLTYPE_NUM:
			urlPath = MUSIC_ALLTYPE_URL;
			break;
		case MUSIC_HOTLIST_NUM:
			urlPath = MUSIC_HOTLIST_URL;
			break;
		case MUSIC_SONGLIST_NUM:
			urlPath = MUSIC_SONGLIST_URL;
			break;
		case MUSIC_SECONDTYPE_NUM:
			urlPath = MUSIC_SECONDTYPE_URL;
			break;
		case MUSIC_SINGERLIST_NUM:
			urlPath = MUSIC_SINGERLIST_URL;
			break;
		case MUSIC_MUSICTOPIC_NUM:
			urlPath = MUSIC_MUSICTOPIC_URL;
			break;

		case MUSIC_BANGDANLIST_NUM:
			urlPath = MUSIC_BANGDANLIST_URL;
			break;
		case MUSIC_SONGLISTDETAIL_NUM:
			urlPath = MUSIC_SONGLISTDETAIL_URL;
			break;

		case MUSIC_ONEBIGSONGLIST_NUM:
			urlPath = MUSIC_ONEBIGSONGLIST_URL;
			break;

		case MUSIC_SEARCHMUSIC_NUM:
			urlPath = MUSIC_SEARCHMUSIC_URL;
			break;

		case MUSIC_RECOMMENDMORE_NUM:
			urlPath = MUSIC_RECOMMENDMORE_URL;
			break;
		case MUSIC_LISTOFADV_NUM:
			urlPath = MUSIC_LISTOFADV_URL;
			break;

		case MUSIC_FINDSONGBYID_NUM:
			urlPath = MUSIC_FINDSONGBYID_URL;
			break;

		case MUSIC_SONGLISTBYSERID_NUM:
			urlPath = MUSIC_SONGLISTBYSERID_URL;
			break;

		case MUSIC_MORESONGLIST_NUM:
			urlPath = MUSIC_MORESONGLIST_URL;
			break;

		case NEWS_ADV_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_ADV_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_ADV_URL + doURLParam(param, "82000");
			}

		case NEWS_ALLTYPE_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_ALLTYPE_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_ALLTYPE_URL + doURLParam(param, "82000");
			}

		case NEWS_HOTRECOMMEND_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_HOTRECOMMEND_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_HOTRECOMMEND_URL + doURLParam(param, "82000");
			}

		case NEWS_HOTMORELIST_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_HOTMORELIST_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_HOTMORELIST_URL + doURLParam(param, "82000");
			}

		case NEWS_DINGYUE_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_DINGYUE_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_DINGYUE_URL + doURLParam(param, "82000");
			}

		case NEWS_TYPELIST_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_TYPELIST_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_TYPELIST_URL + doURLParam(param, "82000");
			}

		case NEWS_LISTOFADV_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_LISTOFADV_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_LISTOFADV_URL + doURLParam(param, "82000");
			}

		case NEWS_OPERDINGYUE_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_OPERDINGYUE_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_OPERDINGYUE_URL + doURLParam(param, "82000");
			}

		case NEWS_FINDBYID_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_FINDBYID_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_FINDBYID_URL + doURLParam(param, "82000");
			}

		case NEWS_SEARCH_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_SEARCH_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_SEARCH_URL + doURLParam(param, "82000");
			}
		// This case makes the same two-way choice as the other news codes. Both branches return,
		// so control never falls into the APPRECOMMENDADV case below.
		case NEWS_LOVEZANSTATU_NUM:
			if (Constants.APPKEY.equals("80002")) {
				return NEWS_SERVERPATH + NEWS_LOVEZANSTATU_URL + doURLParam(param, "80002");
			} else {
				return NEWS_SERVERPATH + NEWS_LOVEZANSTATU_URL + doURLParam(param, "82000");
			}

		case APPRECOMMENDADV_NUM:
			urlPath = APPRECOMMENDADV_URL;
			break;
		case APPRECOMMENDLIST_NUM:
			urlPath = APPRECOMMENDLIST_URL;
			break;
		case APPRECOMMENDADVLIST_NUM:
			urlPath = APPRECOMMENDADVLIST_URL;
			break;

		case APPRECOMMENDFINDBYID_NUM:
			urlPath = APPRECOMMENDFINDBYID_URL;
			break;

		case APPRECOMMENDLIST2_NUM:
			urlPath = APPRECOMMENDLIST2_URL;
			break;

		case DOZAN_NUM:
			urlPath = DOZAN_URL;
			break;
		case DOLOVE_NUM:
			urlPath = DOLOVE_URL;
			break;
		case DOSHARE_NUM:
			urlPath = DOSHARE_URL;
			break;
		case BANBENTWOCODEIMG_NUM:
			urlPath = BANBENTWOCODEIMG_URL;
			break;
		case GETLOVELIST_NUM:
			urlPath = GETLOVELIST_URL;
			break;
		case DELLOVELIST_NUM:
			urlPath = DELLOVELIST_URL;
			break;
		case GETZANLIST_NUM:
			urlPath = GETZANLIST_URL;
			break;
		case DELZANLIST_NUM:
			urlPath = DELZANLIST_URL;
			break;
		case GETSHARELIST_NUM:
			urlPath = GETSHARELIST_URL;
			break;
		case DELSHARELIST_NUM:
			urlPath = DELSHARELIST_URL;
			break;
		case ADDRECENTPLAY_NUM:
			urlPath = ADDRECENTPLAY_URL;
			break;
		case GETRECENTPLAYLIST_NUM:
			urlPath = GETRECENTPLAYLIST_URL;
			break;
		case DELRECENTPLAYLIST_NUM:
			urlPath = DELRECENTPLAYLIST_URL;
			break;

		case FINDSTATUS_NUM:
			urlPath = FINDSTATUS_URL;
			break;
		case CHECK_UPDATE_NUM:
			urlPath = CHECK_UPDATE_URL;
			break;
		case AudioBook_HOTADV_NUM:
			urlPath = AudioBook_HOTADV_URL;
			break;
		case AudioBook_HOTRECOMMEND_NUM:
			urlPath = AudioBook_HOTRECOMMEND_URL;
			break;
		case AudioBook_HOTMORE_NUM:
			urlPath = AudioBook_HOTMORE_URL;
			break;
		case AudioBook_ALLTYPE_NUM:
			urlPath = AudioBook_ALLTYPE_URL;
			break;
		case AudioBook_CATEGORY_LIST_NUM:
			urlPath = AudioBook_CATEGORY_LIST_URL;
			break;
		case AudioBook_INFORMATION_NUM:
			urlPath = AudioBook_INFORMATION_URL;
			break;
		case AudioBook_SECTION_NUM:
			urlPath = AudioBook_SECTION_URL;
			break;
		case AUDIOBOOK_SEARCHLIST_NUM:
			urlPath = AUDIOBOOK_SEARCHLIST_URL;
			break;
		case AUDIOBOOK_FINDLISTBYADVID_NUM:
			urlPath = AUDIOBOOK_FINDLISTBYADVID_URL;
			break;

		case RADIO_HOTADV_NUM:
			urlPath = RADIO_HOTADV_URL;
			break;
		case RADIO_HOTRECOMMEND_NUM:
			urlPath = RADIO_HOTRECOMMEND_URL;
			break;
		case RADIO_HOTMORE_NUM:
			urlPath = RADIO_HOTMORE_URL;
			break;
		case RADIO_ALLTYPE_NUM:
			urlPath = RADIO_ALLTYPE_URL;
			break;
		case RADIO_CATEGORY_LIST_NUM:
			urlPath = RADIO_CATEGORY_LIST_URL;
			break;
		case RADIO_INFORMATION_NUM:
			urlPath = RADIO_INFORMATION_URL;
			break;
		case RADIO_SECTION_NUM:
			urlPath = RADIO_SECTION_URL;
			break;
		case RADIO_SEARCHLIST_NUM:
			urlPath = RADIO_SEARCHLIST_URL;
			break;
		case RADIO_ADVLIST_NUM:
			urlPath = RADIO_ADVLIST_URL;
			break;
		case RADIO_CLASSNOVEL_NUM:
			urlPath = RADIO_CLASSNOVEL_URL;
			break;
		}
		return SERVERPATH + urlPath + doURLParam(param, Constants.APPKEY);
	}

	/**
	 * Builds the parameter tail: an underscore, the given appkey, then each non-null Param field
	 * in a fixed order with an underscore before it, and finally .htm. Values are written in their
	 * string form with no escaping. A null field is skipped entirely, so the position of a value
	 * depends on which earlier fields are set.
	 */
	public static String doURLParam(Param param, String appkey) {
		String params = "";
		// A null Param yields an empty string, with neither the appkey nor the .htm suffix.
		if (param != null) {
			// The appkey always comes first, even when every Param field is null; the result is
			// then just _appkey.htm, for example _82000.htm.
			params = params + "_";
			params = params + appkey;
			// The field order from here down is fixed. Reordering these blocks changes every
			// generated URL and the position of each value in it.
			if (param.getId() != null) {
				params = params + "_";
				params = params + param.getId();
			}
			if (param.getTypeid() != null) {
				params = params + "_";
				params = params + param.getTypeid();
			}
			if (param.getCount() != null) {
				params = params + "_";
				params = params + param.getCount();
			}
			if (param.getNtype() != null) {
				params = params + "_";
				params = params + param.getNtype();
			}
			if (param.getUserid() != null) {
				params = params + "_";
				params = params + param.getUserid();
			}
			if (param.getResid() != null) {
				params = params + "_";
				params = params + param.getResid();
			}
			if (param.getResids() != null) {
				params = params + "_";
				params = params + param.getResids();
			}
			if (param.getCollectway() != null) {
				params = params + "_";
				params = params + param.getCollectway();
			}
			if (param.getVcporcid() != null) {
				params = params + "_";
				params = params + param.getVcporcid();
			}
			if (param.getAdvinfoid() != null) {
				params = params + "_";
				params = params + param.getAdvinfoid();
			}
			if (param.getVccol02() != null) {
				params = params + "_";
				params = params + param.getVccol02();
			}
			// Keyword and singer name are appended exactly as given, so an underscore, slash or
			// space inside them goes into the path unchanged.
			if (param.getKeyword() != null) {
				params = params + "_";
				params = params + param.getKeyword();
			}
			if (param.getSongerName() != null) {
				params = params + "_";
				params = params + param.getSongerName();
			}
			if (param.getFilterFlag() != null) {
				params = params + "_";
				params = params + param.getFilterFlag();
			}
			if (param.getFilterYearFlag() != null) {
				params = params + "_";
				params = params + param.getFilterYearFlag();
			}
			if (param.getFilterAreaFlag() != null) {
				params = params + "_";
				params = params + param.getFilterAreaFlag();
			}
			if (param.getPhoneNum() != null) {
				params = params + "_";
				params = params + param.getPhoneNum();
			}
			// pageSize is the last value before the suffix. For example, id 3 plus pageSize 15
			// with appkey 80000 gives _80000_3_15.htm.
			if (param.getPageSize() != null) {
				params = params + "_";
				params = params + param.getPageSize();
			}

			params = params + URLENDWITH;
		}
		return params;
	}

	/**
	 * Builds a play-page address from SERVERPATH, a fixed ku6_video_0_0_ prefix and four
	 * underscore-joined values. It then adds a query string with appkey, src and the suffix
	 * returned by BaseUtils.getUrlSuffix(context). SERVERPATH must already have been assigned,
	 * which in this class happens only in getUrlPathByUrlNum.
	 */
	public static String doKuLiuPlayUrl(Context context, String advId, String tagId, String local, String liveId,
			String youkuUrl) {

		String playUrl = SERVERPATH + "ku6_video_0_0_" + advId + "_" + tagId + "_" + local + "_" + liveId
				+ URLENDWITH + "?appkey=" + Constants.APPKEY + "&src=" + youkuUrl + "&"
				+ BaseUtils.getUrlSuffix(context);
		return playUrl;
	}

	/**
	 * 判断传过来的是不是一个URL
	 *
	 * @param param
	 * @return
	 */
	public static boolean isUrl(String param) {
		// Returns true for the literal about:blank or for any string containing at least one dot,
		// so a.b and 1.5 both count while abc gives false. A null argument throws
		// NullPointerException, because equals is called on it.
		if (param.equals("about:blank") || param.contains(".")) {
			return true;
		} else {
			return false;
		}
	}
}
