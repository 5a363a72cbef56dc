/*
 * Decides whether a user may open a page or use a feature and returns HAVEPOWER, NEEDUPVIP or
 * NEEDRELOGIN. A null user counts as a guest, a user rank of 0 as an ordinary user and any other
 * rank as a VIP. Pages are checked against fixed tables that the static block fills once, and
 * features are checked against a single code list. Each check stores the given activity in a
 * shared static field, and the handler later uses it to read preferences or to prompt for login,
 * so the handler acts for whichever activity called last.
 */
package com.tellelix.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.tellelix.common.model.UserInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 验证功能能否使用
 */
public class AuthUtils {
	public static final int HAVEPOWER 	= 1; 	//有权限
	public static final int NEEDUPVIP 	= 2; 	//升级VIP
	public static final int NEEDRELOGIN = 3; 	//重新登陆
	
	private static Activity activity_;
	/**
	 * Maps a page name a guest may open to the one column ID it is allowed with; a page stored
	 * with 0 never matches.
	 */
	private static Map<String, Integer> TOURIST_COLUMN_FIRSTPAGE = new HashMap<String, Integer>();
	/**
	 * Maps a column ID either to "all", meaning every page in that column, or to the single page
	 * name allowed there.
	 */
	private static Map<Integer, String> GENERALUSER_COLUMN;
	private static Map<Integer, String> VIP_COLUMN;
	/**
	 * Function codes an ordinary user may use; only code 3 is listed.
	 */
	private static final Integer[] GENERALUSER_FUNCTION = {3};
	
	static{
		//游客可看的栏目首页
		TOURIST_COLUMN_FIRSTPAGE.put("MainFragment_Music",-1);
		TOURIST_COLUMN_FIRSTPAGE.put("MainFragment_Radio",-1);
		TOURIST_COLUMN_FIRSTPAGE.put("RecommendFragment", 2);
		TOURIST_COLUMN_FIRSTPAGE.put("RadioFragment", 20);
		TOURIST_COLUMN_FIRSTPAGE.put("NewsInformationActivity", 21);
		TOURIST_COLUMN_FIRSTPAGE.put("AudioBooksInformationActivity", 7);
		TOURIST_COLUMN_FIRSTPAGE.put("MainFragment_Listenbook",-1);
		
		//普通用户
		GENERALUSER_COLUMN = new HashMap<Integer,String>();
		GENERALUSER_COLUMN.put(-1, "video");
		GENERALUSER_COLUMN.put(2, "all");
		GENERALUSER_COLUMN.put(20, "all");
		GENERALUSER_COLUMN.put(6, "VideoFragment");
		GENERALUSER_COLUMN.put(25, "all");
		GENERALUSER_COLUMN.put(7, "all");
		// This put replaces the value stored under -1 earlier, so key -1 ends up meaning only
		// "MainFragment_Listenbook".
		GENERALUSER_COLUMN.put(-1, "MainFragment_Listenbook");
		GENERALUSER_COLUMN.put(21,"NewsInformationActivity" );
		
		//VIP用户
		VIP_COLUMN = new HashMap<Integer,String>();
		VIP_COLUMN.put(4, "MovieRecommendFragment");
		VIP_COLUMN.put(5, "TVPlayRecommendFragment");
	}
	
	/**
	 * Acts only on HAVEPOWER messages whose obj is a UserInfo reply. When that reply's vcret is
	 * "1", it copies the ticket and timeout onto the stored user and saves the userType found in
	 * vcmsg; otherwise it asks the last stored activity to log in. Other codes are ignored.
	 */
	private static Handler handler = new Handler(){  
		 @Override
         public void handleMessage(Message msg) {

             switch(msg.what){
             case AuthUtils.HAVEPOWER:
         		SharedPreferences spfs=SPUtils.getInstance(activity_, "meapp_sp_info", 0);
         	    UserInfo userInfo = UserUtils.checkUserAuth(spfs);
            	UserInfo ui = (UserInfo)msg.obj;
				if(ui != null && ui.getVcret().equals("1")){
					//保存ticket
					userInfo.setTicket(ui.getTicket());
					userInfo.setTimeout(ui.getTimeout());
					
					//保存等级信息
					String rawMsg = ui.getVcmsg();
					// Drops the last comma of vcmsg before parsing, so {"userType":"1",} becomes
					// {"userType":"1"}. vcmsg must contain a comma, because lastIndexOf returns -1
					// without one and substring then throws before the try is reached.
					String head = rawMsg.substring(0, rawMsg.lastIndexOf(","));
					String tail = rawMsg.substring(rawMsg.lastIndexOf(",")+1,rawMsg.length());
					String vcmsg = head + tail;
					JSONObject jb;
					try {
						jb = new JSONObject(vcmsg);
						String vcMemberInfo = jb.getString("userType");
						UserUtils.updateUserMemberInfo(spfs, vcMemberInfo);
					} catch (Exception e) {
						// When parsing fails, the error is only logged and the stored member info
						// is left as it was.
						e.printStackTrace();
					}
				}else{
					UserUtils.alertToLogin(activity_);
				}                 
				break;
             default:
            	 break;
             }
         }  
	};  
	
	/**
	 * 验证权限-页面
	 * @param activity			页面
	 * @param userInfo			用户
	 * @param comeColumn		栏目ID
	 * @param comePage			页面名称
	 * @return					权限状态
	 */
	public static int getRankStatu(Activity activity,UserInfo userInfo,int comeColumn,String comePage){
		// A guest who fails gets NEEDRELOGIN, while an ordinary user or a VIP who fails gets
		// NEEDUPVIP. For example, a guest on RecommendFragment with column 2 gets HAVEPOWER, and
		// with column 3 gets NEEDRELOGIN.
		activity_=activity;
		int power = 0;

		//判断用户是否是游客
		if(userInfo == null){//游客
			if(authTouristRank_page(comeColumn,comePage)){//游客有权限
				power = HAVEPOWER;//有权限
			}else{
				power = NEEDRELOGIN;//重新登陆
			}
		}else if(userInfo.getUserRank() == 0){//普通用户
			if(authGeneraluserRank_page(comeColumn,comePage)){//普通用户有权限
				power = HAVEPOWER;//有权限
			}else{//普通用户没有权限
				power = NEEDUPVIP;//升级VIP
			}
		}else if(authVipuserRank_page(comeColumn,comePage,userInfo.getLevel_vip())){//VIP有权限
				power = HAVEPOWER;//有权限
		}else{
				power = NEEDUPVIP;//升级VIP
		}
		return power;
	}
	
	/**
	 * 验证权限-功能
	 * @param activity			页面
	 * @param userInfo			用户
	 * @param whichFunction		功能代号
	 * @return					权限状态
	 */
	public static int getRankStatu(Activity activity,UserInfo userInfo,int whichFunction){
		// Guests always get NEEDRELOGIN and VIPs always get HAVEPOWER; only ordinary users are
		// checked, against the function list.
		activity_=activity;
		int power = 0;

		//判断用户是否是游客
		if(userInfo == null){//游客
				power = NEEDRELOGIN;//重新登陆
		}else if(userInfo.getUserRank() == 0){//普通用户
			if(authTouristRank_function(whichFunction) ){//有权限
				power = HAVEPOWER;//有权限
			}else{//没有权限
				power = NEEDUPVIP;//升级VIP
			}
		}else{//VIP有权限
			power = HAVEPOWER;//有权限
		}
		return power;
	}
	
	/**
	 * 游客 - 页面
	 * @param comeColumn
	 * @param comePage
	 */
	private static boolean authTouristRank_page(int comeColumn, String comePage) {
		boolean rank = false;
		try {
			// An unknown page name returns null, and unboxing it into an int throws; the catch
			// turns that into false.
			int value = TOURIST_COLUMN_FIRSTPAGE.get(comePage);
			if(value != 0){
				rank = value==comeColumn ? true : false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rank = false;
		}
		return rank;
	}
	
	/**
	 * 普通用户 - 页面
	 * @param comeColumn
	 * @param comePage
	 */
	private static boolean authGeneraluserRank_page(int comeColumn,String comePage){
		boolean rank = false;
		String value = GENERALUSER_COLUMN.get(comeColumn);

		// Passes when the column maps to "all" or to exactly this page. For example, column 6
		// passes only for VideoFragment, and an unmapped column such as 3 fails.
		if((value != null && !value.equals("")) && (value.equals("all") || value.equals(comePage)))
		{
			rank = true;
		}
		return rank;
	}
	
	/**
	 * VIP用户 - 页面
	 * @param comeColumn
	 * @param comePage
	 * @param level_vip
	 */
	private static boolean authVipuserRank_page(int comeColumn,String comePage,String level_vip){
		// Allows by default. Only a level "1" member on column 5, or a level "2" member on column
		// 4, is refused, and only when comePage differs from that column's VIP_COLUMN entry. For
		// example, level "1" on column 5 with page "Other" gives false, while level "1" on column
		// 4 gives true. level_vip must not be null.
		boolean rank = true;
		String value = VIP_COLUMN.get(comeColumn);

		if(level_vip.equals("1")){//电影会员
			if(comeColumn == 5 && (value != null && !value.equals("")) && !value.equals(comePage)){//页面不匹配
				rank = false;
			}
		}else if(level_vip.equals("2")){//电视剧会员
			if(comeColumn == 4 && (value != null && !value.equals("")) && !value.equals(comePage)){//页面不匹配
				rank = false;
			}
		}

		return rank;
	}
	
	/**
	 * 普通用户 - 功能
	 * @param whichFunction
	 */
	private static boolean authTouristRank_function(int whichFunction){
		boolean rank = false;
		
		@SuppressWarnings("rawtypes")
		List list = Arrays.asList(GENERALUSER_FUNCTION);
		
		if(list.contains(whichFunction)){
			rank = true;
		}
		return rank;
	}
}
