/*
 * Drives the love, like and share buttons on a list item's operation bar. showMenu asks for the
 * item's current love and like status, or posts an all-false status when no user is signed in.
 * statusHandler's message 16 then sets the icons, records in do_love_type and do_zan_type whether
 * the next click adds (1) or removes (2), binds the click listeners and shows the bar. Each click
 * checks the user's rank through AuthUtils and sends the operation through OpearUtils. On result
 * message 5 the listener flips its icon and its own operType, then reports message 15 to the outer
 * handler.
 */
package com.tellelix.ui.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.common.loveAndZan.LoveZanShare;
import com.tellelix.common.loveAndZan.OpearUtils;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.common.share.ShareContent;
import com.tellelix.common.share.ShareListener;
import com.tellelix.util.AuthUtils;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.utils.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

public class ItemOpearController {
    @ViewInject(R.id.love_lay)
    LinearLayout love_lay;
    @ViewInject(R.id.zan_lay)
    LinearLayout zan_lay;
    @ViewInject(R.id.share_lay)
    LinearLayout share_lay;

    @ViewInject(R.id.love_img)
    ImageView love_img;
    @ViewInject(R.id.zan_img)
    ImageView zan_img;
    @ViewInject(R.id.share_img)
    ImageView share_img;

    Activity activity;
    JsonToDataUtils jsonToDataUtils;
    /**
     * Sent as the ntype of the status query and as the resource type of love, like and share
     * requests; the value 2 also makes the share text the announcer.
     */
    int resNtype;
    Handler handler;
    SharedPreferences sp;
    /**
     * In do_love_type and do_zan_type, 1 means not yet done, so a click adds; 2 means already
     * done, so a click removes.
     */
    int do_love_type, do_zan_type, do_share_type;
    /**
     * json and userInfo are cached by showMenu so statusHandler can bind listeners when the status
     * reply arrives.
     */
    Json json;
    UserInfo userInfo;
    /**
     * 如果是精选的，将心和赞对应的背景换一下
     */
    private boolean isspecial = false;
    /**
     * Only message 16 is handled, with msg.obj a boolean array of {loved, liked}.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 16:// 查找状态--结果
                    boolean[] status = (boolean[]) msg.obj;
                    int normal_img1 = R.drawable.love_n;
                    int normal_img2 = R.drawable.zan_n;
                    // The alternate drawables replace only the not-done icons; the highlighted
                    // icons are the same either way.
                    if (isspecial) {
                        normal_img1 = R.drawable.home_fav_btn;
                        normal_img2 = R.drawable.home_good_btn;
                    }
                    if (status[0]) {
                        do_love_type = 2;
                        love_img.setImageResource(R.drawable.love_h);
                    } else {
                        do_love_type = 1;
                        love_img.setImageResource(normal_img1);
                    }
                    if (status[1]) {
                        do_zan_type = 2;
                        zan_img.setImageResource(R.drawable.zan_h);
                    } else {
                        do_zan_type = 1;
                        zan_img.setImageResource(normal_img2);
                    }
                    // Listeners are bound only after the status is known, because each one
                    // captures do_love_type or do_zan_type when it is built; the bar is made
                    // visible last.
                    initItemClickLitener(json, userInfo);
                    opearLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Root view passed to the constructor; it is shown when the status arrives and hidden by
     * dissmissMenu.
     */
    View opearLine;

    public ItemOpearController(Activity activity, int resNtype, Handler handler, View view) {
        // Fills the @ViewInject fields from view, so view must contain all six ids.
        ViewUtils.inject(this, view);
        sp = SPUtils.getInstance(activity, "meapp_sp_info", 0);
        this.activity = activity;
        this.resNtype = resNtype;
        this.handler = handler;
        this.opearLine = view;
        jsonToDataUtils = new JsonToDataUtils(activity);
    }

    /**
     * 显示菜单
     * @param json
     */
    public void showMenu(Json json) {
        // A null result means no signed-in user.
        UserInfo userInfo = UserUtils.checkUserAuth(sp);
        this.json = json;
        this.userInfo = userInfo;
        if (userInfo != null) {
            Param param = new Param();
            param.setNtype(resNtype + "");
            param.setUserid(userInfo.getVcid());
            param.setResid(json.getNid() + "");

            String url = URLUtils.getUrlPathByUrlNum(URLUtils.FINDSTATUS_NUM, param);
            BaseUtils.doURLLog("查找状态", url);
            jsonToDataUtils.findStatus(url, statusHandler);
        } else {
            // Without a user, an all-false status is posted directly, so both icons show the
            // normal state and the bar still appears; clicks then go through the rank check.
            Message msg = new Message();
            msg.obj = new boolean[]{false, false};
            msg.what = 16;
            statusHandler.sendMessage(msg);
        }
    }

    /**
     * 隐藏菜单
     * @param json
     */
    public void dissmissMenu(Json json) {
        // Only hides the bar; icons and listeners stay as they were until the next showMenu.
        opearLine.setVisibility(View.GONE);
    }

    /**
     * 初始化 点击效果
     * @param json
     * @param userInfo
     */
    private void initItemClickLitener(Json json, UserInfo userInfo) {
        // doType 1 is love and 2 is like; the current do type becomes the listener's operType, so
        // a listener built while do_love_type is 2 asks to remove.
        love_lay.setOnClickListener(new ItemClickListener(1, json, do_love_type));
        zan_lay.setOnClickListener(new ItemClickListener(2, json, do_zan_type));
        ShareContent sc = new ShareContent();
        sc.setResid(json.getNid() + "");
        sc.setTitle(json.getVcname());
        sc.setResType(resNtype);
        // For type 2 the share text is the announcer; for every other type it is empty.
        if (resNtype == 2) {
            sc.setText(json.getVcannouncer());// 设置成主播
        } else {
            sc.setText("");
        }
        share_lay.setOnClickListener(new ShareListener(activity, handler, sc));
    }

    /**
     * 条子点击的整个逻辑流程
     */
    class ItemClickListener implements View.OnClickListener {
        /**
         * doType picks the action; operType is 1 for add and 2 for remove, and resultHandler
         * rewrites it so repeated clicks alternate.
         */
        private int doType;
        private Json json;
        private int operType;

        public ItemClickListener(int doType, Json json, int operType) {
            this.doType = doType;
            this.json = json;
            this.operType = operType;
        }

        @Override
        public void onClick(View v) {
            UserInfo userInfo = UserUtils.checkUserAuth(sp);
            // Rank 1 means allowed, 2 means the rank is too low, and 3 means not logged in; any
            // other value does nothing.
            int rank = AuthUtils.getRankStatu(activity, userInfo, doType);
            switch (rank) {
                case 1:// 有权限
                    LoveZanShare lzs = new LoveZanShare();
                    lzs.setUserid(userInfo.getVcid());
                    lzs.setRestype(resNtype);
                    lzs.setResid(json.getNid());
                    lzs.setResName(json.getVcname());
                    lzs.setResUrl(json.getVcresurl());
                    lzs.setDoType(doType);
                    // 选择执行哪步，doType 1喜欢，2赞
                    OpearUtils.doNetData(activity, lzs, operType, resultHandler);
                    break;
                case 2:// 档次不够
                    UserUtils.alertToUpVip(activity);
                    break;
                case 3:// 未登录
                    UserUtils.alertToLogin(activity);
                    break;
            }
        }

        /**
         * Each listener has its own result handler, so a result flips only that listener's
         * operType.
         */
        private Handler resultHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 5:// 喜欢/赞 操作结果
                        // 喜欢 赞 --》结果 add（高亮）、delete（普通）
                        int oldoperType = operType;
                        if (operType == 1) {// 都改为 add 高亮
                            switch (doType) {
                                case 1:
                                    love_img.setImageResource(R.drawable.love_h);
                                    operType = 2;
                                    break;
                                case 2:
                                    zan_img.setImageResource(R.drawable.zan_h);
                                    operType = 2;
                                    break;
                            }
                        } else {// 都改成 delete 普通
                            switch (doType) {
                                case 1:
                                    love_img.setImageResource(R.drawable.love_n);
                                    if (isspecial) {
                                        love_img.setImageResource(R.drawable.home_fav_btn);
                                    }
                                    operType = 1;
                                    break;
                                case 2:
                                    zan_img.setImageResource(R.drawable.zan_n);
                                    if (isspecial) {
                                        zan_img.setImageResource(R.drawable.home_good_btn);
                                    }
                                    operType = 1;
                                    break;
                            }
                        }

                        // Message 15 carries the pre-click operType in arg1 and the action in
                        // arg2.
                        Message mm = new Message();
                        mm.what = 15;
                        mm.arg1 = oldoperType;// 老的（1、delete的升为2，2、add的降为1）
                        mm.arg2 = doType;// 1喜欢，2赞
                        handler.sendMessage(mm);
                        break;
                }
            }
        };
    }

    public boolean isIsspecial() {
        return isspecial;
    }

    /**
     * Must be set before the status message is handled for the alternate drawables to appear at
     * first display.
     */
    public void setIsspecial(boolean isspecial) {
        this.isspecial = isspecial;
    }
}
