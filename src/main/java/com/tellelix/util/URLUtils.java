/*
 * Builds backend request URLs from integer request codes, choosing the host and the login, help,
 * privacy and share addresses by comparing Constants.APPKEY with four fixed key values. Static
 * initializers pick the per-key SSO and share addresses when the class loads, and the SSO
 * constants below read those results, so the blocks must stay above them. A caller passes a code
 * and a Param to getUrlPathByUrlNum. It picks an endpoint name, has doURLParam append the Param
 * fields as underscore-separated segments ending in .htm, and prefixes a host. doKuLiuPlayUrl
 * reuses the host that getUrlPathByUrlNum last stored in SERVERPATH.
 */
package com.tellelix.util;

import android.content.Context;

import com.tellelix.common.Constants;
import com.tellelix.common.model.Param;

/**
 * URL地址工具类
 */
public class URLUtils {

    //源站地址(IP地址+端口+项目名称
    private static String SERVERPATH;

    //本地站地址
    private static final String SERVERPATH_80000 = "http://v4.app.media.example/";
    /**
     * The four hosts are paired with the APPKEY values 80000 to 80003 by the switches in
     * getServerPath and getUrlPathByUrlNum. Both switches fall back to an empty host, so adding a
     * key means adding a constant here and a case to each switch.
     */
    private static final String SERVERPATH_80001 = "http://branch1.v4.app.media.example/";
    /**
     * Unlike the other three, this value carries a path after its host, so every URL built for key
     * 80002 has that extra path in front of the endpoint name.
     */
    private static final String SERVERPATH_80002 = "http://portal.example/branch2.v4.app.media.example/";
    private static final String SERVERPATH_80003 = "http://branch3.v4.app.media.example/";

    //sso地址
    private static String SSOSERVERPATH;

    //图片地址(源站地址+本地站地址)
    public static final String IMG_PATH = "http://v4.img.media.example/image/";

    //分享图片地址(源站地址)
    public static final String SHARE_SHAREURL = "http://v4.share.media.example/";

    //新闻分享图片地址
    public static String SHARE_LOCALURL_NEWS = "http://news.media.example/";

    //分享图片地址(本地服务器地址)
    public static String SHARE_LOCALURL;

    //应用图标地址
    public static String SHARE_APPLOGOURL;


    /**
     * doURLParam and doKuLiuPlayUrl both end their paths with this suffix. doURLParam adds it only
     * when it gets a Param, so a null Param leaves the endpoint name with no suffix.
     */
    private static final String URLENDWITH = ".htm";
    //连接标志符
    private static final String DOTAG = "_";

    //首页
    public static final int HOME_TOPADV_NUM = 201;
    /**
     * Each module below pairs a public int code, which callers pass to getUrlPathByUrlNum, with an
     * endpoint name. Only the code is used as a switch case label, so every code must be a
     * distinct compile-time constant; Java rejects a duplicate label, so pick an unused number
     * when adding a request.
     */
    private static final String HOME_TOPADV_URL = "dohome_adv";
    public static final int HOME_LIST_NUM = 202;
    private static final String HOME_LIST_URL = "dohome_hot2";

    //档期列表
    public static final int SEARCHALLCOLUMN_NUM = 101;
    private static String SEARCHALLCOLUMN_URL = "doslidcolumn_getcolumn2";
    public static final int OPERCOLUMN_NUM = 102;
    private static String OPERCOLUMN_URL = "doslidcolumn_opercolumn";

    //视屏模块
    public static final int VIDEO_ADV_NUM = 300;
    public static final String VIDEO_ADV_URL = "dovideo_advlist";
    public static final int VIDEO_ALLTYPE_NUM = 301;
    private static String VIDEO_ALLTYPE_URL = "dovideo_alltype";
    public static final int VIDEO_CATEGORY_LIST_NUM = 302;
    private static String VIDEO_CATEGORY_LIST_URL = "dovideo_typelist";
    public static final int VIDEO_LIKE_NUM = 303;
    /**
     * Unlike the names around it, this one already holds the .htm suffix and a query string with
     * Constants.APPKEY and collectway=2, fixed once when the class loads.
     */
    private static String VIDEO_LIKE_URL = "dovideo!addFavoritesVideo.htm?appkey=" + Constants.APPKEY + "&collectway=2";
    public static final int VIDEO_DISLIKE_NUM = 304;
    private static String VIDEO_DISLIKE_URL = "dovideo!deleteFavoritesVideo.htm?appkey=" + Constants.APPKEY + "&collectway=2";
    public static final int VIDEO_HOTRECOMMEND_NUM = 305;
    private static String VIDEO_HOTRECOMMEND_URL = "dovideo_hotlist";
    public static final int VIDEO_LISTMORE_NUM = 306;
    private static String VIDEO_LISTMORE_URL = "dovideo_detail";
    public static final int VIDEO_HOTMORE_NUM = 307;
    private static String VIDEO_HOTMORE_URL = "dovideo_hotmore";
    public static final int VIDEO_TYPESLIST_NUM = 308;
    /**
     * The switch pairs this name with VIDEO_TYPESLIST_NUM; the two identifiers are spelled
     * differently, so search for both spellings when changing this request.
     */
    private static String VIDEO_TYPSLIST_URL = "dovideo_typeslist";
    public static final int VIDEO_SEARCHLIST_NUM = 309;
    private static String VIDEO_SEARCHLIST_URL = "dovideo_searchlist";
    public static final int VIDEO_LISTOFADV_NUM = 310;
    private static String VIDEO_LISTOFADV_URL = "dovideo_listofadv";
    public static final int VIDEO_FINDBYID_NUM = 311;
    private static String VIDEO_FINDBYID_URL = "dovideo_volumebyid";
    public static final int VIDEO_FINDBYVID_NUM = 312;
    private static String VIDEO_FINDBYVID_URL = "dovideo_volumebyvid";
    public static final int VIDEO_SPECIAL_NUM = 313;
    private static String VIDEO_SPECIAL_URL = "dovideo_typessec";

    //动漫模块
    public static final int ANIME_HOTRECOMMEND_NUM = 402;
    /**
     * Codes within this group are not declared in numeric order (402 comes before 401). Only their
     * values matter to the switch, not where they sit here.
     */
    private static final String ANIME_HOTRECOMMEND_URL = "docartoon_hotlist";
    public static final int ANIME_ALLTYPE_NUM = 401;
    private static final String ANIME_ALLTYPE_URL = "docartoon_alltype";
    public static final int ANIME_TYPELIST_NUM = 403;
    private static final String ANIME_TYPELIST_URL = "docartoon_typelist";
    public static final int ANIME_MORELIST_NUM = 404;
    private static final String ANIME_MORELIST_URL = "docartoon_hotmorelist";
    public static final int ANIME_SEARCHLIST_NUM = 405;
    private static final String ANIME_SEARCHLIST_URL = "docartoon_searchbykeyword";
    public static final int ANIME_FINDBYID_NUM = 406;
    private static final String ANIME_FINDBYID_URL = "docartoon_findcartoonbyid";
    public static final int ANIME_FINDVOLUMNBYID_NUM = 407;
    private static final String ANIME_FINDVOLUMNBYID_URL = "docartoon_findvolumebyid";
    public static final int ANIME_FINDBYADVID_NUM = 408;
    private static final String ANIME_FINDBYADVID_URL = "docartoon_listofadv";

    //电影模块
    public static final int MOVIE_ALLTYPE_NUM = 501;
    private static final String MOVIE_ALLTYPE_URL = "domovie_alltype";
    public static final int MOVIE_HOTRECOMMEND_NUM = 502;
    private static final String MOVIE_HOTRECOMMEND_URL = "domovie_hotlist";
    public static final int MOVIE_TYPELIST_NUM = 503;
    private static final String MOVIE_TYPELIST_URL = "domovie_typelist";
    public static final int MOVIE_MORELIST_NUM = 504;
    private static final String MOVIE_MORELIST_URL = "domovie_hotmorelist";
    public static final int MOVIE_SEARCH_NUM = 505;
    private static final String MOVIE_SEARCH_URL = "domovie_searchbykeyword";
    public static final int MOVIE_FINDBYID_NUM = 506;
    private static final String MOVIE_FINDBYID_URL = "domovie_findbyid";
    public static final int MOVIE_FINDBYADVID_NUM = 507;
    private static final String MOVIE_FINDBYADVID_URL = "domovie_listofadv";
    public static final int MOVIE_FINDBYVID_NUM = 508;
    private static final String MOVIE_FINDBYVID_URL = "domovie_findbyvid";

    //音乐模块
    public static final int MUSIC_ADVLIST_NUM = 601;
    private static final String MUSIC_ADVLIST_URL = "domusic_advlist";
    public static final int MUSIC_ALLTYPE_NUM = 602;
    private static final String MUSIC_ALLTYPE_URL = "domusic_alltype";
    public static final int MUSIC_HOTLIST_NUM = 603;
    private static final String MUSIC_HOTLIST_URL = "domusic_hotlist";
    public static final int MUSIC_SONGLIST_NUM = 604;
    private static final String MUSIC_SONGLIST_URL = "domusic_songlist";
    public static final int MUSIC_SECONDTYPE_NUM = 605;
    private static final String MUSIC_SECONDTYPE_URL = "domusic_sectype";
    public static final int MUSIC_SINGERLIST_NUM = 606;
    private static final String MUSIC_SINGERLIST_URL = "domusic_serlistoftype";
    public static final int MUSIC_MUSICTOPIC_NUM = 607;
    private static final String MUSIC_MUSICTOPIC_URL = "domusic_musictopic";
    public static final int MUSIC_BANGDANLIST_NUM = 608;
    private static final String MUSIC_BANGDANLIST_URL = "domusic_bangdanlist";
    public static final int MUSIC_SONGLISTDETAIL_NUM = 609;
    private static final String MUSIC_SONGLISTDETAIL_URL = "domusic_songbysonglistid";
    public static final int MUSIC_ONEBIGSONGLIST_NUM = 610;
    private static final String MUSIC_ONEBIGSONGLIST_URL = "domusic_slistoftype";
    public static final int MUSIC_SEARCHMUSIC_NUM = 611;
    private static final String MUSIC_SEARCHMUSIC_URL = "domusic_searchlist";
    public static final int MUSIC_RECOMMENDMORE_NUM = 612;
    private static final String MUSIC_RECOMMENDMORE_URL = "domusic_hotmore";
    public static final int MUSIC_LISTOFADV_NUM = 613;
    private static final String MUSIC_LISTOFADV_URL = "domusic_listofadv";
    public static final int MUSIC_FINDSONGBYID_NUM = 614;
    private static final String MUSIC_FINDSONGBYID_URL = "domusic_songbyid";
    public static final int MUSIC_SONGLISTBYSERID_NUM = 615;
    private static final String MUSIC_SONGLISTBYSERID_URL = "domusic_songlistbyserid";
    public static final int MUSIC_MORESONGLIST_NUM = 616;
    private static final String MUSIC_MORESONGLIST_URL = "domusic_moresinglist";

    //音频读书模块
    public static final int AudioBook_HOTADV_NUM = 700;
    private static final String AudioBook_HOTADV_URL = "dobook_hotadv";
    public static final int AudioBook_HOTRECOMMEND_NUM = 701;
    private static final String AudioBook_HOTRECOMMEND_URL = "dobook_hotlist";
    public static final int AudioBook_HOTMORE_NUM = 702;
    private static final String AudioBook_HOTMORE_URL = "dobook_hotmorelist";
    public static final int AudioBook_ALLTYPE_NUM = 703;
    private static final String AudioBook_ALLTYPE_URL = "dobook_alltype";
    public static final int AudioBook_CATEGORY_LIST_NUM = 704;
    private static String AudioBook_CATEGORY_LIST_URL = "dobook_typelist";
    public static final int AudioBook_INFORMATION_NUM = 705;
    private static final String AudioBook_INFORMATION_URL = "dobook_findbookbyid";
    public static final int AudioBook_SECTION_NUM = 706;
    private static final String AudioBook_SECTION_URL = "dobook_findvolumebyid";
    public static final int AUDIOBOOK_SEARCHLIST_NUM = 707;
    private static final String AUDIOBOOK_SEARCHLIST_URL = "dobook_searchbykeyword";
    public static final int AUDIOBOOK_FINDLISTBYADVID_NUM = 708;
    private static final String AUDIOBOOK_FINDLISTBYADVID_URL = "dobook_findbookbyadvid";

    //小说模块
    public static final int RADIO_HOTADV_NUM = 800;
    /**
     * This group mirrors the AudioBook codes 700 to 708 one for one at 800 to 808, with the same
     * endpoint suffixes under a doradio prefix, and adds RADIO_CLASSNOVEL_NUM at 809.
     */
    private static final String RADIO_HOTADV_URL = "doradio_hotadv";
    public static final int RADIO_HOTRECOMMEND_NUM = 801;
    private static final String RADIO_HOTRECOMMEND_URL = "doradio_hotlist";
    public static final int RADIO_HOTMORE_NUM = 802;
    private static final String RADIO_HOTMORE_URL = "doradio_hotmorelist";
    public static final int RADIO_ALLTYPE_NUM = 803;
    private static final String RADIO_ALLTYPE_URL = "doradio_alltype";
    public static final int RADIO_CATEGORY_LIST_NUM = 804;
    private static String RADIO_CATEGORY_LIST_URL = "doradio_typelist";
    public static final int RADIO_INFORMATION_NUM = 805;
    private static final String RADIO_INFORMATION_URL = "doradio_findbookbyid";
    public static final int RADIO_SECTION_NUM = 806;
    private static final String RADIO_SECTION_URL = "doradio_findvolumebyid";
    public static final int RADIO_SEARCHLIST_NUM = 807;
    private static final String RADIO_SEARCHLIST_URL = "doradio_searchbykeyword";
    public static final int RADIO_ADVLIST_NUM = 808;
    private static final String RADIO_ADVLIST_URL = "doradio_findradiobyadvid";
    public static final int RADIO_CLASSNOVEL_NUM = 809;
    private static final String RADIO_CLASSNOVEL_URL = "doradio_classnovel";

    //应用推荐模块
    public static final int APPRECOMMENDADV_NUM = 901;
    private static final String APPRECOMMENDADV_URL = "doapprecommend_advlist";
    public static final int APPRECOMMENDLIST_NUM = 902;
    private static final String APPRECOMMENDLIST_URL = "doapprecommend_applist";
    public static final int APPRECOMMENDADVLIST_NUM = 903;
    private static final String APPRECOMMENDADVLIST_URL = "doapprecommend_applistbyadvid";
    public static final int APPRECOMMENDFINDBYID_NUM = 904;
    private static final String APPRECOMMENDFINDBYID_URL = "doapprecommend_findappbyid";
    public static final int APPRECOMMENDLIST2_NUM = 905;
    private static final String APPRECOMMENDLIST2_URL = "doapprecommend_applist2";
    
    //播放统计和赞、分享
    public static final int DOZAN_NUM = 1001;
    /**
     * Codes 1001 to 1014 cover DOZAN, DOLOVE and DOSHARE and their list, delete and recent-play
     * queries. All of them resolve against the per-key SERVERPATH, not the news host.
     */
    private static final String DOZAN_URL = "dolovezanshare_zan";
    public static final int DOLOVE_NUM = 1002;
    private static final String DOLOVE_URL = "dolovezanshare_love";
    public static final int DOSHARE_NUM = 1003;
    private static final String DOSHARE_URL = "dolovezanshare_share";
    public static final int BANBENTWOCODEIMG_NUM = 1004;
    /**
     * This is an image path, not an endpoint name: it embeds Constants.APPKEY and already ends in
     * .png. With a null Param, doURLParam adds nothing, so getUrlPathByUrlNum returns the host
     * followed by exactly this path.
     */
    private static final String BANBENTWOCODEIMG_URL = "twoCode/code_" + Constants.APPKEY + ".png";
    public static final int GETLOVELIST_NUM = 1005;
    /**
     * Unlike most endpoint names these are public, so other classes can read them directly.
     * getUrlPathByUrlNum still reaches them only through the matching codes 1005 to 1014.
     */
    public static final String GETLOVELIST_URL = "dolovezanshare_lovelist";
    public static final int DELLOVELIST_NUM = 1006;
    public static final String DELLOVELIST_URL = "dolovezanshare_lovedel";
    public static final int GETZANLIST_NUM = 1007;
    public static final String GETZANLIST_URL = "dolovezanshare_zanlist";
    public static final int DELZANLIST_NUM = 1008;
    public static final String DELZANLIST_URL = "dolovezanshare_zandel";
    public static final int GETSHARELIST_NUM = 1009;
    public static final String GETSHARELIST_URL = "dolovezanshare_sharelist";
    public static final int DELSHARELIST_NUM = 1010;
    public static final String DELSHARELIST_URL = "dolovezanshare_sharedel";
    public static final int FINDSTATUS_NUM = 1011;
    public static final String FINDSTATUS_URL = "dolovezanshare_findstatus";
    public static final int ADDRECENTPLAY_NUM = 1012;
    public static final String ADDRECENTPLAY_URL = "dolovezanshare_recplay";
    public static final int GETRECENTPLAYLIST_NUM = 1013;
    public static final String GETRECENTPLAYLIST_URL = "dolovezanshare_recplaylist";
    public static final int DELRECENTPLAYLIST_NUM = 1014;
    public static final String DELRECENTPLAYLIST_URL = "dolovezanshare_recplayldel";
    
    //MYMOVIE模块
    public static final int MMOVIE_ALLTYPE_NUM = 1101;
    /**
     * This group mirrors the MOVIE codes 501 to 508 at 1101 to 1108, in the same order, using a
     * dommovie prefix in place of domovie.
     */
    private static final String MMOVIE_ALLTYPE_URL = "dommovie_alltype";
    public static final int MMOVIE_HOTRECOMMEND_NUM = 1102;
    private static final String MMOVIE_HOTRECOMMEND_URL = "dommovie_hotlist";
    public static final int MMOVIE_TYPELIST_NUM = 1103;
    private static final String MMOVIE_TYPELIST_URL = "dommovie_typelist";
    public static final int MMOVIE_MORELIST_NUM = 1104;
    private static final String MMOVIE_MORELIST_URL = "dommovie_hotmorelist";
    public static final int MMOVIE_SEARCH_NUM = 1105;
    private static final String MMOVIE_SEARCH_URL = "dommovie_searchbykeyword";
    public static final int MMOVIE_FINDBYID_NUM = 1106;
    private static final String MMOVIE_FINDBYID_URL = "dommovie_findbyid";
    public static final int MMOVIE_FINDBYADVID_NUM = 1107;
    private static final String MMOVIE_FINDBYADVID_URL = "dommovie_listofadv";
    public static final int MMOVIE_FINDBYVID_NUM = 1108;
    private static final String MMOVIE_FINDBYVID_URL = "dommovie_findbyvid";
    
    //常规请求
    public static final int CHECK_UPDATE_NUM = 1015;
    /**
     * Code 1015 sits right after the 1001 to 1014 block of play-statistics codes. A new entry in
     * that block therefore needs a number other than 1015, or the switch will not compile.
     */
    public static final String CHECK_UPDATE_URL = "docheckUpdate_checkupdate2";

    //电视剧模块
    public static final int TVPLAY_ALLTYPE_NUM = 2101;
    /**
     * The TVPLAY codes 2101 to 2107 follow MOVIE codes 501 to 507 in the same order, with no
     * find-by-vid entry. The LESSON group below repeats the same pattern at 3101 to 3107.
     */
    private static final String TVPLAY_ALLTYPE_URL = "doteleplay_alltype";
    public static final int TVPLAY_HOTRECOMMEND_NUM = 2102;
    private static final String TVPLAY_HOTRECOMMEND_URL = "doteleplay_hotlist";
    public static final int TVPLAY_TYPELIST_NUM = 2103;
    private static final String TVPLAY_TYPELIST_URL = "doteleplay_typelist";
    public static final int TVPLAY_MORELIST_NUM = 2104;
    private static final String TVPLAY_MORELIST_URL = "doteleplay_hotmorelist";
    public static final int TVPLAY_SEARCH_NUM = 2105;
    private static final String TVPLAY_SEARCH_URL = "doteleplay_searchbykeyword";
    public static final int TVPLAY_FINDBYID_NUM = 2106;
    private static final String TVPLAY_FINDBYID_URL = "doteleplay_findbyid";
    public static final int TVPLAY_FINDBYADVID_NUM = 2107;
    private static final String TVPLAY_FINDBYADVID_URL = "doteleplay_listofadv";
    
    //微课模块
    public static final int LESSON_ALLTYPE_NUM = 3101;
    private static final String LESSON_ALLTYPE_URL = "dolesson_alltype";
    public static final int LESSON_HOTRECOMMEND_NUM = 3102;
    private static final String LESSON_HOTRECOMMEND_URL = "dolesson_hotlist";
    public static final int LESSON_TYPELIST_NUM = 3103;
    private static final String LESSON_TYPELIST_URL = "dolesson_typelist";
    public static final int LESSON_MORELIST_NUM = 3104;
    private static final String LESSON_MORELIST_URL = "dolesson_hotmorelist";
    public static final int LESSON_SEARCH_NUM = 3105;
    private static final String LESSON_SEARCH_URL = "dolesson_searchbykeyword";
    public static final int LESSON_FINDBYID_NUM = 3106;
    private static final String LESSON_FINDBYID_URL = "dolesson_findbyid";
    public static final int LESSON_FINDBYADVID_NUM = 3107;
    private static final String LESSON_FINDBYADVID_URL = "dolesson_listofadv";
    
    //新闻模块
    private static final String NEWS_SERVERPATH = "http://app.news.media.example/";
    /**
     * News requests are the only ones prefixed with NEWS_SERVERPATH instead of the per-key
     * SERVERPATH. Their codes are not contiguous: search and single-item lookup use 4004 and 4005,
     * and the rest use 4101 to 4110. The news cases in getUrlPathByUrlNum return early, so the
     * SERVERPATH prefix at the end of that method never reaches them.
     */
    public static final int NEWS_ADV_NUM = 4102;
    public static final String NEWS_ADV_URL = "donews_adv";
    public static final int NEWS_ALLTYPE_NUM = 4101;
    public static final String NEWS_ALLTYPE_URL = "donews_class";
    public static final int NEWS_FINDBYID_NUM = 4005;
    public static final String NEWS_FINDBYID_URL = "donews_getonebyid";
    public static final int NEWS_HOTRECOMMEND_NUM = 4103;
    private static final String NEWS_HOTRECOMMEND_URL = "donews_hot";
    public static final int NEWS_HOTMORELIST_NUM = 4104;
    private static final String NEWS_HOTMORELIST_URL = "donews_hotmorelist";
    public static final int NEWS_SEARCH_NUM = 4004;
    public static final String NEWS_SEARCH_URL = "donews_search2";
    public static final int NEWS_TYPELIST_NUM = 4106;
    private static final String NEWS_TYPELIST_URL = "donews_typelist2";
    public static final int NEWS_LISTOFADV_NUM = 4107;
    private static final String NEWS_LISTOFADV_URL = "donews_listofadv";
    public static final int NEWS_DINGYUE_NUM = 4105;
    private static final String NEWS_DINGYUE_URL = "donews_getsubclass";
    public static final int NEWS_OPERDINGYUE_NUM = 4108;
    private static final String NEWS_OPERDINGYUE_URL = "donews_dingyue";
    public static final int NEWS_LOVEZANSTATU_NUM = 4110;
    private static final String NEWS_LOVEZANSTATU_URL = "donews_lovezanstatu";
    
    //登录注册等模块连接地址
    static {
        //按APPKEY区分地址
        if (Constants.APPKEY.equals("80000")) {
            // Java runs static field initializers and static blocks in textual order. This block
            // must therefore stay above LOGIN_URL and the other SSO constants, which read
            // SSOSERVERPATH once at class load. Only the four listed keys set it; for any other
            // APPKEY it stays null, and string concatenation then puts the text null at the start
            // of each SSO constant.
            SSOSERVERPATH = "https://media.example/sso/";
        } else if (Constants.APPKEY.equals("80001")) {
            SSOSERVERPATH = "https://branch1.media.example/sso/";
        } else if (Constants.APPKEY.equals("80002")) {
            SSOSERVERPATH = "https://portal.example/sso/";
        } else if (Constants.APPKEY.equals("80003")) {
            SSOSERVERPATH = "https://branch3.media.example/sso/";
        }

        // This assigns the same value the field declaration already gave, so the news share
        // address is the same for every APPKEY.
        SHARE_LOCALURL_NEWS = "http://news.media.example/";

        //按APPKEY区分地址
        if (Constants.APPKEY.equals("80000")) {
            // The share base and the app logo address are chosen together for each key. In all
            // four branches the logo sits under images/index on that key's share host; for an
            // unknown key both fields stay null.
            SHARE_LOCALURL = "http://media.example/";
            SHARE_APPLOGOURL = "http://media.example/images/index/mewap4_logo.png";
        } else if (Constants.APPKEY.equals("80001")) {
            SHARE_LOCALURL = "http://branch1.media.example/";
            SHARE_APPLOGOURL = "http://branch1.media.example/images/index/mewap4_logo.png";
        } else if (Constants.APPKEY.equals("80002")) {
            SHARE_LOCALURL = "http://portal.example/";
            SHARE_APPLOGOURL = "http://portal.example/images/index/mewap4_logo.png";
        } else if (Constants.APPKEY.equals("80003")) {
            SHARE_LOCALURL = "http://branch3.media.example/";
            SHARE_APPLOGOURL = "http://branch3.media.example/images/index/mewap4_logo.png";
        }
    }

    //登录、注册地址
    public static final String LOGIN_URL = SSOSERVERPATH + "dosso!userLogin.htm";
    /**
     * These SSO URLs are concatenated once, when the class loads, from whatever SSOSERVERPATH held
     * then. Assigning SSOSERVERPATH later would not change them.
     */
    public static final String REGISTE_WEBVIEW_URL = SSOSERVERPATH + "dosso!showRegister.action";
    public static final String UPDATEVIP_URL = SSOSERVERPATH + "dosso!showUpregister.action";
    public static final String MEMBERINFO_URL = SSOSERVERPATH + "dosso!showMemberInfo.action";
    public static final String UPDATEPASSWORD_URL = SSOSERVERPATH + "dosso!changePassword.htm";
    //获取简易版验证码
    public static final String GETVALCODE_URL = SSOSERVERPATH + "dosso!obtainValCodeOther.htm";
    //简易版忘记密码
    public static final String FORGETPASSWORD_URL = SSOSERVERPATH + "dosso!resetPassword.htm";

    //帮助web
    public static String HELPWEBVIEW_URL;

    static {
        //按APPKEY区分地址
        if (Constants.APPKEY.equals("80000")) {
            // This block runs after the SSOSERVERPATH block, so the help page resolves on the same
            // per-key SSO host with a page name chosen per key. An unknown key leaves
            // HELPWEBVIEW_URL null.
            HELPWEBVIEW_URL = SSOSERVERPATH + "user_help.html";
        } else if (Constants.APPKEY.equals("80001")) {
            HELPWEBVIEW_URL = SSOSERVERPATH + "user_help_wo.html";
        } else if (Constants.APPKEY.equals("80002")) {
            HELPWEBVIEW_URL = SSOSERVERPATH + "user_help_sdl.html";
        } else if (Constants.APPKEY.equals("80003")) {
            HELPWEBVIEW_URL = SSOSERVERPATH + "user_help_hnl.html";
        }
    }

    //隐私协议web
    public static String PRIVACYWEBVIEW_URL;

    static {
        //按APPKEY区分地址
        if (Constants.APPKEY.equals("80000")) {
            // This is the same four-way key comparison as the help block, written out separately,
            // so a new key needs a branch here as well as in the help block. With no branch,
            // PRIVACYWEBVIEW_URL stays null.
            PRIVACYWEBVIEW_URL = SSOSERVERPATH + "user_privacy.html";
        } else if (Constants.APPKEY.equals("80001")) {
            PRIVACYWEBVIEW_URL = SSOSERVERPATH + "user_privacy_wo.html";
        } else if (Constants.APPKEY.equals("80002")) {
            PRIVACYWEBVIEW_URL = SSOSERVERPATH + "user_privacy_sdl.html";
        } else if (Constants.APPKEY.equals("80003")) {
            PRIVACYWEBVIEW_URL = SSOSERVERPATH + "user_privacy_hnl.html";
        }
    }

    //检测登录是否过期。
    public static final String CHECK_TIMEOUT_URL = SSOSERVERPATH + "dosso!timeoutCheck.htm";

    //首页顶部图片
    public static final String GETINDEXTOPIMAGE_URL = "index/index_" + Constants.APPKEY + "_new.png";

    //按APPKEY获取服务器地址
    public static String getServerPath() {
        // This returns the per-key host without writing the shared SERVERPATH field, so callers
        // can read the host even if getUrlPathByUrlNum has never run. Its mapping must stay in
        // step with the first switch in getUrlPathByUrlNum.
        String spath = "";
        // Integer.parseInt throws NumberFormatException if Constants.APPKEY is not a plain
        // integer. A numeric key outside 80000 to 80003 falls to default and returns an empty
        // string.
        switch (Integer.parseInt(Constants.APPKEY)) {
            case 80000:
                spath = SERVERPATH_80000;
                break;
            case 80001:
                spath = SERVERPATH_80001;
                break;
            case 80002:
                spath = SERVERPATH_80002;
                break;
            case 80003:
                spath = SERVERPATH_80003;
                break;
            default:
                spath = "";
                break;
        }
        return spath;
    }

    //常规请求
    public static String getUrlPathByUrlNum(int urlNum, Param param) {
        // The result is host, then endpoint name, then the doURLParam segments. Example: with
        // APPKEY 80000, code MOVIE_HOTRECOMMEND_NUM (502) and a Param whose only non-null fields
        // are id 5 and count 10, urlpath becomes domovie_hotlist_80000_5_10.htm. The method then
        // returns SERVERPATH_80000 followed by that string.
        String urlpath = "";

        // This writes the shared static SERVERPATH on every call from the same mapping
        // getServerPath uses, so the stored value depends only on Constants.APPKEY. doKuLiuPlayUrl
        // reads this field, so it needs this assignment to have happened at least once.
        switch (Integer.parseInt(Constants.APPKEY)) {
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
            default:
                SERVERPATH = "";
                break;
        }

        // Every non-news code follows one pattern: its endpoint name plus the doURLParam output
        // for Constants.APPKEY, then break to the shared SERVERPATH prefix at the end. Adding a
        // request means adding a code, a name and a case here; a code without a case reaches
        // default instead.
        switch (urlNum) {
            case SEARCHALLCOLUMN_NUM:
                urlpath = SEARCHALLCOLUMN_URL + doURLParam(param, Constants.APPKEY);
                break;
            case OPERCOLUMN_NUM:
                urlpath = OPERCOLUMN_URL + doURLParam(param, Constants.APPKEY);
                break;

            case HOME_TOPADV_NUM:
                urlpath = HOME_TOPADV_URL + doURLParam(param, Constants.APPKEY);
                break;
            case HOME_LIST_NUM:
                urlpath = HOME_LIST_URL + doURLParam(param, Constants.APPKEY);
                break;

            case ANIME_HOTRECOMMEND_NUM:
                urlpath = ANIME_HOTRECOMMEND_URL + doURLParam(param, Constants.APPKEY);
                break;
            case ANIME_ALLTYPE_NUM:
                urlpath = ANIME_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case ANIME_TYPELIST_NUM:
                urlpath = ANIME_TYPELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case ANIME_MORELIST_NUM:
                urlpath = ANIME_MORELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case ANIME_SEARCHLIST_NUM:
                urlpath = ANIME_SEARCHLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case ANIME_FINDBYID_NUM:
                urlpath = ANIME_FINDBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case ANIME_FINDVOLUMNBYID_NUM:
                urlpath = ANIME_FINDVOLUMNBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case ANIME_FINDBYADVID_NUM:
                urlpath = ANIME_FINDBYADVID_URL + doURLParam(param, Constants.APPKEY);
                break;

            case AudioBook_HOTADV_NUM:
                urlpath = AudioBook_HOTADV_URL + doURLParam(param, Constants.APPKEY);
                break;
            case AudioBook_HOTRECOMMEND_NUM:
                urlpath = AudioBook_HOTRECOMMEND_URL + doURLParam(param, Constants.APPKEY);
                break;
            case AudioBook_HOTMORE_NUM:
                urlpath = AudioBook_HOTMORE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case AudioBook_ALLTYPE_NUM:
                urlpath = AudioBook_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case AudioBook_CATEGORY_LIST_NUM:
                urlpath = AudioBook_CATEGORY_LIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case AudioBook_INFORMATION_NUM:
                urlpath = AudioBook_INFORMATION_URL + doURLParam(param, Constants.APPKEY);
                break;
            case AudioBook_SECTION_NUM:
                urlpath = AudioBook_SECTION_URL + doURLParam(param, Constants.APPKEY);
                break;
            case AUDIOBOOK_SEARCHLIST_NUM:
                urlpath = AUDIOBOOK_SEARCHLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case AUDIOBOOK_FINDLISTBYADVID_NUM:
                urlpath = AUDIOBOOK_FINDLISTBYADVID_URL + doURLParam(param, Constants.APPKEY);
                break;

            case RADIO_HOTADV_NUM:
                urlpath = RADIO_HOTADV_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_HOTRECOMMEND_NUM:
                urlpath = RADIO_HOTRECOMMEND_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_HOTMORE_NUM:
                urlpath = RADIO_HOTMORE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_ALLTYPE_NUM:
                urlpath = RADIO_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_CATEGORY_LIST_NUM:
                urlpath = RADIO_CATEGORY_LIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_INFORMATION_NUM:
                urlpath = RADIO_INFORMATION_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_SECTION_NUM:
                urlpath = RADIO_SECTION_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_SEARCHLIST_NUM:
                urlpath = RADIO_SEARCHLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_ADVLIST_NUM:
                urlpath = RADIO_ADVLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case RADIO_CLASSNOVEL_NUM:
                urlpath = RADIO_CLASSNOVEL_URL + doURLParam(param, Constants.APPKEY);
                break;

            case MOVIE_ALLTYPE_NUM:
                urlpath = MOVIE_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MOVIE_HOTRECOMMEND_NUM:
                urlpath = MOVIE_HOTRECOMMEND_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MOVIE_MORELIST_NUM:
                urlpath = MOVIE_MORELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MOVIE_TYPELIST_NUM:
                urlpath = MOVIE_TYPELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MOVIE_SEARCH_NUM:
                urlpath = MOVIE_SEARCH_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MOVIE_FINDBYID_NUM:
                urlpath = MOVIE_FINDBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MOVIE_FINDBYADVID_NUM:
                urlpath = MOVIE_FINDBYADVID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MOVIE_FINDBYVID_NUM:
                urlpath = MOVIE_FINDBYVID_URL + doURLParam(param, Constants.APPKEY);
                break;

            case VIDEO_ALLTYPE_NUM:
                urlpath = VIDEO_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_CATEGORY_LIST_NUM:
                urlpath = VIDEO_CATEGORY_LIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_HOTRECOMMEND_NUM:
                urlpath = VIDEO_HOTRECOMMEND_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_HOTMORE_NUM:
                urlpath = VIDEO_HOTMORE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_LIKE_NUM:
                urlpath = VIDEO_LIKE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_DISLIKE_NUM:
                urlpath = VIDEO_DISLIKE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_LISTMORE_NUM:
                urlpath = VIDEO_LISTMORE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_TYPESLIST_NUM:
                urlpath = VIDEO_TYPSLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_SEARCHLIST_NUM:
                urlpath = VIDEO_SEARCHLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_LISTOFADV_NUM:
                urlpath = VIDEO_LISTOFADV_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_FINDBYID_NUM:
                urlpath = VIDEO_FINDBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_FINDBYVID_NUM:
                urlpath = VIDEO_FINDBYVID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_ADV_NUM:
                urlpath = VIDEO_ADV_URL + doURLParam(param, Constants.APPKEY);
                break;
            case VIDEO_SPECIAL_NUM:
                urlpath = VIDEO_SPECIAL_URL + doURLParam(param, Constants.APPKEY);
                break;

            case MUSIC_ADVLIST_NUM:
                urlpath = MUSIC_ADVLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_ALLTYPE_NUM:
                urlpath = MUSIC_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_HOTLIST_NUM:
                urlpath = MUSIC_HOTLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_SONGLIST_NUM:
                urlpath = MUSIC_SONGLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_SECONDTYPE_NUM:
                urlpath = MUSIC_SECONDTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_SINGERLIST_NUM:
                urlpath = MUSIC_SINGERLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_MUSICTOPIC_NUM:
                urlpath = MUSIC_MUSICTOPIC_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_BANGDANLIST_NUM:
                urlpath = MUSIC_BANGDANLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_SONGLISTDETAIL_NUM:
                urlpath = MUSIC_SONGLISTDETAIL_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_ONEBIGSONGLIST_NUM:
                urlpath = MUSIC_ONEBIGSONGLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_SEARCHMUSIC_NUM:
                urlpath = MUSIC_SEARCHMUSIC_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_RECOMMENDMORE_NUM:
                urlpath = MUSIC_RECOMMENDMORE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_LISTOFADV_NUM:
                urlpath = MUSIC_LISTOFADV_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_FINDSONGBYID_NUM:
                urlpath = MUSIC_FINDSONGBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_SONGLISTBYSERID_NUM:
                urlpath = MUSIC_SONGLISTBYSERID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MUSIC_MORESONGLIST_NUM:
                urlpath = MUSIC_MORESONGLIST_URL + doURLParam(param, Constants.APPKEY);
                break;

            case APPRECOMMENDADV_NUM:
                urlpath = APPRECOMMENDADV_URL + doURLParam(param, Constants.APPKEY);
                break;
            case APPRECOMMENDLIST_NUM:
                urlpath = APPRECOMMENDLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case APPRECOMMENDADVLIST_NUM:
                urlpath = APPRECOMMENDADVLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case APPRECOMMENDFINDBYID_NUM:
                urlpath = APPRECOMMENDFINDBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case APPRECOMMENDLIST2_NUM:
                urlpath = APPRECOMMENDLIST2_URL + doURLParam(param, Constants.APPKEY);
                break;

            // 新闻模块
            case NEWS_ALLTYPE_NUM:
                // Each news case returns at once with NEWS_SERVERPATH as its host, skipping the
                // SERVERPATH prefix applied after the switch. The appkey segment is 80002 when
                // Constants.APPKEY is 80002 and the fixed value 82000 for any other key. So with
                // APPKEY 80000 and a Param carrying only id 7, the result is NEWS_SERVERPATH
                // followed by donews_class_82000_7.htm. A null Param leaves only the host and the
                // endpoint name, without .htm.
                urlpath = NEWS_ALLTYPE_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            // All ten news cases repeat this same two-way branch, so a change to the news host or
            // to the substituted appkey segment must be made in each of them.
            case NEWS_ADV_NUM: // 幻灯片
                urlpath = NEWS_ADV_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_HOTRECOMMEND_NUM: // 热门推荐
                urlpath = NEWS_HOTRECOMMEND_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_FINDBYID_NUM: // 单条新闻详情
                urlpath = NEWS_FINDBYID_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_HOTMORELIST_NUM: // 热门推荐更多
                urlpath = NEWS_HOTMORELIST_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_TYPELIST_NUM: // 新闻类别二层
                urlpath = NEWS_TYPELIST_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_OPERDINGYUE_NUM: // 新闻订阅操作
                urlpath = NEWS_OPERDINGYUE_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_SEARCH_NUM: // 新闻搜索
                urlpath = NEWS_SEARCH_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_DINGYUE_NUM: // 是否订阅
                urlpath = NEWS_DINGYUE_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_LISTOFADV_NUM: // 广告位列表
                urlpath = NEWS_LISTOFADV_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            case NEWS_LOVEZANSTATU_NUM: // 新闻查询是否赞和收藏接口
                urlpath = NEWS_LOVEZANSTATU_URL;
                if (Constants.APPKEY.equals("80002")) {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "80002");
                } else {
                    urlpath = NEWS_SERVERPATH + urlpath
                            + doURLParam(param, "82000");
                }
                return urlpath;
            // 播放统计接口
            case DOZAN_NUM:
                // The play-statistics cases use the regular pattern again, with the real
                // Constants.APPKEY as the segment and SERVERPATH as the host.
                urlpath = DOZAN_URL + doURLParam(param, Constants.APPKEY);
                break;
            case DOLOVE_NUM:
                urlpath = DOLOVE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case DOSHARE_NUM:
                urlpath = DOSHARE_URL + doURLParam(param, Constants.APPKEY);
                break;

            case GETLOVELIST_NUM:
                urlpath = GETLOVELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case DELLOVELIST_NUM:
                urlpath = DELLOVELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case GETZANLIST_NUM:
                urlpath = GETZANLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case DELZANLIST_NUM:
                urlpath = DELZANLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case GETSHARELIST_NUM:
                urlpath = GETSHARELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case DELSHARELIST_NUM:
                urlpath = DELSHARELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case FINDSTATUS_NUM:
                urlpath = FINDSTATUS_URL + doURLParam(param, Constants.APPKEY);
                break;
            case BANBENTWOCODEIMG_NUM:
                urlpath = BANBENTWOCODEIMG_URL + doURLParam(param, Constants.APPKEY);
                break;
            case ADDRECENTPLAY_NUM:
                urlpath = ADDRECENTPLAY_URL + doURLParam(param, Constants.APPKEY);
                break;
            case GETRECENTPLAYLIST_NUM:
                urlpath = GETRECENTPLAYLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case DELRECENTPLAYLIST_NUM:
                urlpath = DELRECENTPLAYLIST_URL + doURLParam(param, Constants.APPKEY);
                break;
                //检查版本更新(非播放统计)
            case CHECK_UPDATE_NUM:
                urlpath = CHECK_UPDATE_URL + doURLParam(param, Constants.APPKEY);
                break;
            //MYMOVIE
            case MMOVIE_ALLTYPE_NUM:
                urlpath = MMOVIE_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MMOVIE_HOTRECOMMEND_NUM:
                urlpath = MMOVIE_HOTRECOMMEND_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MMOVIE_MORELIST_NUM:
                urlpath = MMOVIE_MORELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MMOVIE_TYPELIST_NUM:
                urlpath = MMOVIE_TYPELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MMOVIE_SEARCH_NUM:
                urlpath = MMOVIE_SEARCH_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MMOVIE_FINDBYID_NUM:
                urlpath = MMOVIE_FINDBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MMOVIE_FINDBYADVID_NUM:
                urlpath = MMOVIE_FINDBYADVID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case MMOVIE_FINDBYVID_NUM:
                urlpath = MMOVIE_FINDBYVID_URL + doURLParam(param, Constants.APPKEY);
                break;
            //电视剧
             case TVPLAY_ALLTYPE_NUM:
                urlpath = TVPLAY_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case TVPLAY_HOTRECOMMEND_NUM:
                urlpath = TVPLAY_HOTRECOMMEND_URL + doURLParam(param, Constants.APPKEY);
                break;
            case TVPLAY_MORELIST_NUM:
                urlpath = TVPLAY_MORELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case TVPLAY_TYPELIST_NUM:
                urlpath = TVPLAY_TYPELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case TVPLAY_SEARCH_NUM:
                urlpath = TVPLAY_SEARCH_URL + doURLParam(param, Constants.APPKEY);
                break;
            case TVPLAY_FINDBYID_NUM:
                urlpath = TVPLAY_FINDBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case TVPLAY_FINDBYADVID_NUM:
                urlpath = TVPLAY_FINDBYADVID_URL + doURLParam(param, Constants.APPKEY);
                break;
                //微课
            case LESSON_ALLTYPE_NUM:
                urlpath = LESSON_ALLTYPE_URL + doURLParam(param, Constants.APPKEY);
                break;
            case LESSON_HOTRECOMMEND_NUM:
                urlpath = LESSON_HOTRECOMMEND_URL + doURLParam(param, Constants.APPKEY);
                break;
            case LESSON_MORELIST_NUM:
                urlpath = LESSON_MORELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case LESSON_TYPELIST_NUM:
                urlpath = LESSON_TYPELIST_URL + doURLParam(param, Constants.APPKEY);
                break;
            case LESSON_SEARCH_NUM:
                urlpath = LESSON_SEARCH_URL + doURLParam(param, Constants.APPKEY);
                break;
            case LESSON_FINDBYID_NUM:
                urlpath = LESSON_FINDBYID_URL + doURLParam(param, Constants.APPKEY);
                break;
            case LESSON_FINDBYADVID_NUM:
                urlpath = LESSON_FINDBYADVID_URL + doURLParam(param, Constants.APPKEY);
                break;
            // 未知编号只拼接参数部分
            default:
                // An unknown code gives no endpoint name, and no exception signals it. The method
                // then returns SERVERPATH followed only by the parameter segments: for example
                // SERVERPATH plus _80000.htm for a Param with every field null, or SERVERPATH
                // alone when param is null.
                urlpath = doURLParam(param, Constants.APPKEY);
                break;
        }

        // For an APPKEY outside the four known values SERVERPATH is empty here, so the result is a
        // relative path made only of the endpoint name and its segments.
        return SERVERPATH + urlpath;
    }

    /**
     * 真实地址字符串拼接方法
     *
     * @param param 传值所需字段
     * @param appkey 拼接在地址里的appkey
     * @return String
     */
    private static String doURLParam(Param param, String appkey) {
        // This returns an empty string for a null Param, and callers append that unchanged.
        // Otherwise the result always starts with an underscore and the given appkey and always
        // ends with URLENDWITH.
        String tempPath = "";
        if (null != param) {
            tempPath += DOTAG;
            tempPath += appkey;

            // Fields are tested in a fixed order, and each non-null one adds an underscore and its
            // string form. A field that is absent leaves no placeholder, so a Param with only
            // typeid 3 and count 20 gives _80000_3_20.htm. That is exactly the string a Param with
            // only id 3 and count 20 produces.
            if (null != param.getId()) {
                tempPath += DOTAG;
                tempPath += param.getId();
            }

            if (null != param.getTypeid()) {
                tempPath += DOTAG;
                tempPath += param.getTypeid();
            }

            if (null != param.getCount()) {
                tempPath += DOTAG;
                tempPath += param.getCount();
            }

            if (null != param.getNtype()) {
                tempPath += DOTAG;
                tempPath += param.getNtype();
            }

            if (null != param.getUserid()) {
                tempPath += DOTAG;
                tempPath += param.getUserid();
            }

            if (null != param.getResid()) {
                tempPath += DOTAG;
                tempPath += param.getResid();
            }

            if (null != param.getResids()) {
                tempPath += DOTAG;
                tempPath += param.getResids();
            }

            if (null != param.getCollectway()) {
                tempPath += DOTAG;
                tempPath += param.getCollectway();
            }

            if (null != param.getVcporcid()) {
                tempPath += DOTAG;
                tempPath += param.getVcporcid();
            }

            if (null != param.getAdvinfoid()) {
                tempPath += DOTAG;
                tempPath += param.getAdvinfoid();
            }

            if (null != param.getVccol02()) {
                tempPath += DOTAG;
                tempPath += param.getVccol02();
            }

            // The keyword, like every field here, is joined into the path by plain string
            // concatenation; no URL encoding happens in this method.
            if (null != param.getKeyword()) {
                tempPath += DOTAG;
                tempPath += param.getKeyword();
            }

            if (null != param.getSongerName()) {
                tempPath += DOTAG;
                tempPath += param.getSongerName();
            }

            if (null != param.getFilterFlag()) {
                tempPath += DOTAG;
                tempPath += param.getFilterFlag();
            }
            
          // The order of these checks is the order of segments in every URL built here. Inserting
          // a new check in the middle moves every later field one position to the right whenever
          // the new field is set.
          if (null != param.getFilterYearFlag()) {
              tempPath += DOTAG;
              tempPath += param.getFilterYearFlag();
          }

          if (null != param.getFilterAreaFlag()) {
              tempPath += DOTAG;
              tempPath += param.getFilterAreaFlag();
          }
          
            if (null != param.getPhoneNum()) {
                tempPath += DOTAG;
                tempPath += param.getPhoneNum();
            }

            // PageSize is the last field checked, so whenever it is set it is the final segment
            // before the .htm suffix.
            if (null != param.getPageSize()) {
                tempPath += DOTAG;
                tempPath += param.getPageSize();
            }

            // The suffix is added even when every field is null, which gives just the underscore,
            // the appkey and .htm.
            tempPath += URLENDWITH;
        }

        return tempPath;
    }

    // 生成视频播放地址
    public static String doKuLiuPlayUrl(Context context, String listId,
                                        String column, String userId, String videoId, String oldPlayUrl) {
        // This builds the play URL by hand instead of through doURLParam, so this string alone
        // fixes the segment order listId, column, userId, videoId. The host prefix is whatever
        // getUrlPathByUrlNum last stored in SERVERPATH. Null arguments become the text null
        // through concatenation, oldPlayUrl follows src= without encoding, and the context is used
        // only to get the trailing suffix from BaseUtils.getUrlSuffix.
        return SERVERPATH + "ku6_video_0_0_" + listId + "_" + column + "_"
                + userId + "_" + videoId + URLENDWITH + "?appkey=" + Constants.APPKEY + "&src=" + oldPlayUrl + "&" + BaseUtils.getUrlSuffix(context);
    }

    // 视频栏目列表的tags
    public class KuLiuColumnsTags {
        /**
         * These are compile-time String constants, which Java allows as static members even in
         * this non-static inner class. They can therefore be read as URLUtils.KuLiuColumnsTags
         * members without any URLUtils instance.
         */
        public static final String HOT = "hot";
        public static final String HOTMORE = "hotclass";
        public static final String FINDONEADV = "adv2";
        public static final String TYPELISTMORE = "col";
        public static final String TYPELIST = "class";
        public static final String SEARCHLIST = "search";
        public static final String ADVLIST = "adv";

        // 收藏列表
        public static final String LOVELIST = "fav";
        // 赞
        public static final String ZANLIST = "zan";
        // 分享
        public static final String SHARELIST = "share";
        // 最近播放
        public static final String RECENTELYLIST = "recentelyplay";
    }

}
