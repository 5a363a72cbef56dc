/*
 * Exercises the account screens of com.tellelix.mvp.ui against ContentServer. Covered are login
 * with its form checks, first-run login, registration and password reset through web pages whose
 * replies call the meapp4 bridge, the user centre and its pages, avatar, nickname and password
 * changes, daily sign-in with points, and the about screen. Screens are opened through open(),
 * which records each controller in OPEN so that @After can pause, stop and destroy them newest
 * first. Replies are read as toasts through clickAndWait. offline() and online() swap the
 * OkHttpUtils client to force network failures, and page() and fetch() query the server directly
 * to check what it stored.
 */
package com.tellelix.mvp.ui;

import static com.tellelix.ui.user.LoginSteps.fetch;
import static com.tellelix.ui.user.LoginSteps.started;
import static com.tellelix.ui.user.LoginSteps.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellelix.R;
import com.tellelix.app.AppManager2;
import com.tellelix.app.UserManager;
import com.tellelix.config.AppConfig;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.presenter.Api;
import com.tellelix.mvp.ui.activity.AboutActivity;
import com.tellelix.mvp.ui.activity.ForgetPwdActivity;
import com.tellelix.mvp.ui.activity.HomeActivity;
import com.tellelix.mvp.ui.activity.LoadingActivity;
import com.tellelix.mvp.ui.activity.LogOrRegActivity;
import com.tellelix.mvp.ui.activity.ModifyNickNameActivity;
import com.tellelix.mvp.ui.activity.ModifyPwdActivity;
import com.tellelix.mvp.ui.activity.PointActivity;
import com.tellelix.mvp.ui.activity.UserActivity;
import com.tellelix.mvp.ui.activity.UserWebActivity;
import com.tellelix.mvp.ui.fragment.MainFragment;
import com.tellelix.weight.SelectedBottomBar;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import contentserver.ContentServer;
import okhttp3.OkHttpClient;

/** Version C's account screens, from HomeActivity's user tab, its user sheet and the user centre, against the SSO stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Holds the controller of every screen opened by open(), in opening order; destroy() walks the
     * list backwards and then clears it, so no screen outlives its test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();
    /**
     * Holds the client in use before offline(); online() puts it back, so each online() needs an
     * earlier offline() in the same test.
     */
    private static OkHttpClient network;

    @BeforeClass
    public static void server() throws Exception {
        ContentServer.start();
    }

    @After
    public void destroy() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            // Tears down the newest screen first, so a screen goes before the one that started it.
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Builds and shows the screen; @After destroys it. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible; idling
        // the main looper then runs what those steps posted.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The screen that from started last, opened. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Opens the intent that LoginSteps.started gives for from and the class; because it goes
        // through open(), the new screen is also destroyed in @After.
        return open(screen, started(from, screen));
    }

    private static void tab(HomeActivity home, int position) {
        ((SelectedBottomBar) home.findViewById(R.id.bottomBar)).getItem(position).performClick();
        // Idles so that work posted by the tab click has run before the caller checks started
        // screens or the sheet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user tab's red point (the last child of the tab): shown while the user has not signed in today. */
    private static boolean redPoint(HomeActivity home) {
        ViewGroup tab = ((SelectedBottomBar) home.findViewById(R.id.bottomBar)).getItem(MainFragment.TAB_USER);
        // Treats the tab's last child as the red point, so a child added after it would change
        // what this reads.
        return tab.getChildAt(tab.getChildCount() - 1).getVisibility() == View.VISIBLE;
    }

    /** A view of the user sheet, which DialogPlus adds to the window. */
    private static View sheet(HomeActivity home, int id) {
        // Looks the sheet's views up from the decor view rather than the activity's content.
        return home.getWindow().getDecorView().findViewById(id);
    }

    /** Clicks the view, then waits for the screen to finish or for a toast; returns the toast's text or null. */
    private static String clickAndWait(Activity screen, View view) throws Exception {
        // Reads the toast count before the click, so an older toast is not taken as the reply. A
        // null result means the screen finished with no new toast, as a successful login does.
        int toasts = ShadowToast.shownToastCount();
        view.performClick();
        // Waits for whichever outcome comes first: the screen finishing or a new toast.
        waitUntil(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static String commit(LogOrRegActivity login, String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_account)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // Tests recognise a successful login, which closes the screen, by this returning null.
        return clickAndWait(login, login.findViewById(R.id.commit_btn));
    }

    /** HomeActivity with the user logged in through the login screen its user tab opens. */
    private static HomeActivity loggedIn(String name, String password) throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        tab(home, MainFragment.TAB_USER);
        LogOrRegActivity login = next(home, LogOrRegActivity.class);
        // A successful login from the user tab must close the screen without a toast.
        assertNull(commit(login, name, password));
        return home;
    }

    /** The user centre, opened from the user sheet's user picture. */
    private static UserActivity userCentre(HomeActivity home) {
        tab(home, MainFragment.TAB_USER);
        // Clicking the sheet's user picture starts UserActivity, which next() then opens.
        sheet(home, R.id.user_img).performClick();
        return next(home, UserActivity.class);
    }

    /** Makes a new account with the stand-in's register page. */
    private static void register(String name, String password) throws Exception {
        // Gives a test an account of its own, so changes to its avatar, nickname or password do
        // not touch the accounts other tests log in with.
        page(Api.SSO + "dosso!showRegister.action?appkey=" + Api.APP_KEY, "userName=" + name + "&password=" + password);
    }

    private static String page(String url, String form) throws Exception {
        // Decodes the reply as UTF-8 so the Chinese texts in it compare correctly.
        return new String(fetch(url, form), "UTF-8");
    }

    private static String loaded(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    /** Runs the page's call of the JavaScript bridge "meapp4" on the object the web view was given, as the page does. */
    private static void bridge(WebView web, String html) throws Exception {
        // Takes the first meapp4 call in the page. For meapp4.login("a","b"), group 1 is login and
        // group 2 is "a","b"; the arguments run up to the first ')'.
        Matcher call = Pattern.compile("meapp4\\.(\\w+)\\(([^)]*)\\)").matcher(html);
        assertTrue(html, call.find());
        // Brackets turn the argument text into a JSON array, so "a","b" becomes ["a","b"]; an
        // empty call gives an empty array and matches a method with no parameters.
        String[] args = new Gson().fromJson("[" + call.group(2) + "]", String[].class);
        Object target = shadowOf(web).getJavascriptInterface("meapp4");
        // Picks the method by name, argument count and @JavascriptInterface, as only annotated
        // methods are reachable from a page; every argument is passed as a String.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(call.group(1)) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.invoke(target, (Object[]) args);
                // Idles so that work the bridge method posted to the main thread has run before
                // the test checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no bridge method for " + call.group());
    }

    /** From here on, the program's requests fail as they do without a network, until online(). */
    private static void offline() {
        network = OkHttpUtils.getInstance().getOkHttpClient();
        // Makes every host lookup throw UnknownHostException, so requests fail before connecting;
        // newBuilder() keeps the rest of the client's settings.
        OkHttpUtils.initClient(network.newBuilder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
    }

    private static void online() {
        OkHttpUtils.initClient(network);
    }

    private static boolean shows(View view, String text) {
        // Searches depth first for a TextView whose whole text equals the given string; it is used
        // on the sign-in dialog's window.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Button button(View view) {
        // Returns the first Button found depth first, or null if there is none; the nickname
        // screen's confirm button is found this way.
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button b = button(((ViewGroup) view).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void userTabOpensTheLoginWhichChecksTheFormThenSignsInForBothSessionNames() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        tab(home, MainFragment.TAB_USER);
        LogOrRegActivity login = next(home, LogOrRegActivity.class);
        // When the login screen is opened from the user tab, its skip link is invisible.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.tv_login_skip).getVisibility());

        // An empty name gives the name tip, and the five-character "12345" gives the password tip.
        assertEquals(login.getString(R.string.username_empty_tip), commit(login, "", "qwerty123"));
        assertEquals(login.getString(R.string.pwd_empty_tip), commit(login, "13800000001", "12345"));
        // A well-formed but wrong password is refused with its own toast text.
        assertEquals("密码错误", commit(login, "13800000001", "qwerty124"));
        offline();
        // Offline, the login shows Api.NET_ERROR, keeps the screen open and leaves no session.
        assertEquals(Api.NET_ERROR, commit(login, "13800000001", "qwerty123"));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());

        online();
        // Back online, the same form signs in, and success leaves no toast.
        assertNull(commit(login, "13800000001", "qwerty123"));
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("10001", user.getVcid());
        // The server's member page must show the same nickname the app stored for the user.
        assertTrue(page(Api.SSO + "sso_memberInfo.action?userId=10001", null).contains("昵称：" + user.getNickname()));
        // UserManager and AppManager2 must hold the very same user object, so both of them report
        // the login.
        assertSame(user, AppManager2.getInstance().getUser());
        assertEquals("10001", AppManager2.getInstance().getVcid());
        assertTrue(AppManager2.getInstance().isLogin());
        waitUntil(() -> redPoint(home)); // the login event: the sheet's owner asked for today's sign-in
        tab(home, MainFragment.TAB_USER);
        // Reopening the user tab's sheet shows the nickname.
        assertEquals(user.getNickname(), ((TextView) sheet(home, R.id.user_info_tv)).getText().toString());
    }

    @Test
    public void firstRunLoginGoesOnToHome() throws Exception {
        LoadingActivity splash = open(LoadingActivity.class, null);
        // Gives the splash screen 1500 ms of looper time, within which it must have started the
        // login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent firstRun = started(splash, LogOrRegActivity.class);
        LogOrRegActivity login = open(LogOrRegActivity.class, firstRun);
        // The first-run flag in the "yule" preferences is already false when the login screen
        // opens; true is only the default for a missing key.
        assertFalse(login.getSharedPreferences("yule", Context.MODE_PRIVATE).getBoolean(AppConfig.KEY_IS_FIRST, true));
        assertNull(commit(login, "13800000001", "qwerty123"));
        // After a first-run login, the login screen starts HomeActivity itself.
        started(login, HomeActivity.class);
    }

    @Test
    public void registerPageHandsTheNewAccountToTheBridgeWhichLogsIn() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        tab(home, MainFragment.TAB_USER);
        LogOrRegActivity screen = next(home, LogOrRegActivity.class);
        // The register link moves the pager to page 1, whose fragment view is the WebView showing
        // the register page.
        screen.findViewById(R.id.tv_register_btn).performClick();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        WebView web = (WebView) ((LogOrRegActivity.LogOrRegPagerAdapter) pager.getAdapter()).getItem(1).getView();
        String url = shadowOf(web).getLastLoadedUrl();

        // Posts the form directly. A name that is already taken gets the refusal text, while a new
        // name's reply carries the bridge call that logs the new account in.
        assertTrue(page(url, "userName=13800000001&password=abcdef1").contains("该用户名已被注册"));
        bridge(web, page(url, "userName=t10new&password=newpass1"));
        // The bridge call ends the login screen, and the new account becomes the session user with
        // membership "0".
        waitUntil(screen::isFinishing);
        assertEquals("t10new", UserManager.getInstance().getUserInfo().getUserName());
        assertEquals("0", UserManager.getInstance().getUserInfo().getVcmemberinfo());
    }

    @Test
    public void forgottenPasswordPageResetsItWithTheTextedCodeAndReturnsToTheLogin() throws Exception {
        register("t10forgot", "first111");
        HomeActivity home = open(HomeActivity.class, null);
        tab(home, MainFragment.TAB_USER);
        LogOrRegActivity login = next(home, LogOrRegActivity.class);
        login.findViewById(R.id.forgetpassword_tv).performClick();
        ForgetPwdActivity forgot = next(login, ForgetPwdActivity.class);
        String url = loaded(forgot, R.id.webView);
        // Checks only the part of the URL up to "suffix=", which carries the app key and platform.
        assertTrue(url, url.startsWith("https://app.example/sso_resetpwd.action?appkey=80000&platform=android&suffix="));

        // Posting only the name makes the server send a code, which the test reads back from the
        // server's SMS outbox for that name.
        assertTrue(page(url, "userName=t10forgot").contains("验证码已发送"));
        String code = page("http://sso.app.example/sms/outbox?userName=t10forgot", null);
        // The reply to the name, code and new password calls the bridge, which closes the reset
        // screen.
        bridge(forgot.findViewById(R.id.webView), page(url, "userName=t10forgot&valCode=" + code + "&password=second222"));
        assertTrue(forgot.isFinishing());
        // The login screen is still open: the old password is now refused, and the new one signs
        // in.
        assertEquals("密码错误", commit(login, "t10forgot", "first111"));
        assertNull(commit(login, "t10forgot", "second222"));
    }

    @Test
    public void userCentreShowsTheProfileAndOpensItsPages() throws Exception {
        UserActivity user = userCentre(loggedIn("13800000001", "qwerty123"));
        // For this account the centre shows the nickname and the non-VIP text.
        assertEquals(UserManager.getInstance().getUserInfo().getNickname(), ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(user.getString(R.string.user_no_vip), ((TextView) user.findViewById(R.id.tv_user_vip_ing)).getText().toString());

        user.findViewById(R.id.tv_user_helper).performClick();
        Intent help = started(user, UserWebActivity.class);
        // The help screen's title bar reads the help title, and the page at its URL extra serves
        // the help text.
        assertEquals("帮助", ((TextView) open(UserWebActivity.class, help).findViewById(R.id.tv_bar_name)).getText().toString());
        assertTrue(page(help.getStringExtra("url"), null).contains("忘记密码可用短信验证码重置"));
        user.findViewById(R.id.tv_user_private).performClick();
        assertTrue(page(started(user, UserWebActivity.class).getStringExtra("url"), null).contains("隐私权政策"));
        user.findViewById(R.id.tv_user_vip).performClick();
        String vip = started(user, UserWebActivity.class).getStringExtra("url");
        // The VIP page's URL carries the user's id and name as query parameters.
        assertTrue(vip, vip.contains("&userId=10001&userName=13800000001"));
        assertTrue(page(vip, null).contains("开通需要付费，此处无法付款"));
        user.findViewById(R.id.tv_user_about).performClick();
        started(user, AboutActivity.class);
    }

    @Test
    public void userCentreLogsOutAfterConfirmingThenTheVipPageAsksToRegisterAndAVipLogsIn() throws Exception {
        UserActivity user = userCentre(loggedIn("13800000001", "qwerty123"));
        user.findViewById(R.id.ll_user_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button keeps the session.
        assertTrue(UserManager.getInstance().isLogin());
        user.findViewById(R.id.ll_user_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the logout's effects reach the user centre before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(user.getString(R.string.visitor), ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());

        user.findViewById(R.id.tv_user_vip).performClick(); // the VIP page without a user: register first
        UserWebActivity vipPage = open(UserWebActivity.class, started(user, UserWebActivity.class));
        // The page at the loaded URL calls the bridge, which must start the login screen with its
        // pager extra set to 1, the register page.
        bridge(vipPage.findViewById(R.id.X5WebView), page(loaded(vipPage, R.id.X5WebView), null));
        assertEquals(1, started(vipPage, LogOrRegActivity.class).getIntExtra("pager", 0));

        user.findViewById(R.id.btn_user_login).performClick();
        // Logs in with the VIP account from the centre's login button; the same centre screen then
        // updates its name, VIP text and VIP badge.
        assertNull(commit(next(user, LogOrRegActivity.class), "zhouvip", "vipvip888"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zhouvip", ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(user.getString(R.string.user_vip), ((TextView) user.findViewById(R.id.tv_user_vip_ing)).getText().toString());
        assertEquals(View.VISIBLE, user.findViewById(R.id.img_user_vip_ing).getVisibility());
    }

    @Test
    public void avatarFromTheCameraThenFromTheGalleryIsUploaded() throws Exception {
        register("t10face", "face1234");
        UserActivity user = userCentre(loggedIn("t10face", "face1234"));
        user.findViewById(R.id.tv_modify_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Feeds back the camera result with an 8 × 8 bitmap in the "data" extra; the upload has
        // ended once the user's image path is set.
        shadowOf(user).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> UserManager.getInstance().getUserInfo().getImgPath() != null);
        String first = UserManager.getInstance().getUserInfo().getImgPath();
        // The avatar URL points into the server's avatar folder and serves a non-empty file.
        assertTrue(first, first.startsWith("http://sso.app.example/sso/avatar/"));
        assertTrue(fetch(first, null).length > 0);

        byte[] picture = "a picture from the gallery".getBytes("UTF-8");
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Backs the chosen content URI with these bytes, so the gallery path reads them through
        // the content resolver.
        shadowOf(user.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(picture));
        user.findViewById(R.id.tv_modify_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_pic).performClick();
        Intent gallery = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(user).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        waitUntil(() -> !first.equals(UserManager.getInstance().getUserInfo().getImgPath()));
        // The uploaded avatar must equal the picked bytes exactly, and the progress bar must be
        // hidden again.
        assertArrayEquals(picture, fetch(UserManager.getInstance().getUserInfo().getImgPath(), null));
        assertEquals(View.INVISIBLE, user.findViewById(R.id.pb_perasonal_progress).getVisibility());
        assertEquals("t10face", ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString()); // no nickname: the name
    }

    @Test
    public void nicknameChangeGoesByHttpsAndShowsInTheUserCentre() throws Exception {
        register("t10nick", "nick1234");
        UserActivity user = userCentre(loggedIn("t10nick", "nick1234"));
        user.findViewById(R.id.tv_modify_nickName).performClick();
        ModifyNickNameActivity nick = next(user, ModifyNickNameActivity.class);
        EditText field = nick.findViewById(R.id.et_nick_name);
        Button ok = button(nick.getWindow().getDecorView());
        // An empty name gives the tip; offline, the request fails with net_error and the screen
        // stays open.
        assertEquals(nick.getString(R.string.nickname_empty_tip), clickAndWait(nick, ok));
        field.setText("新名字");
        offline();
        assertEquals(nick.getString(R.string.net_error), clickAndWait(nick, ok));
        assertFalse(nick.isFinishing());

        online();
        // Online, the change succeeds and closes the screen. It updates the stored user, the
        // centre's name and the server's member page.
        assertEquals("修改成功", clickAndWait(nick, ok));
        assertTrue(nick.isFinishing());
        assertEquals("新名字", UserManager.getInstance().getUserInfo().getNickname());
        assertEquals("新名字", ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(page(Api.SSO + "sso_memberInfo.action?userId=" + UserManager.getInstance().getUserId(), null).contains("昵称：新名字"));
    }

    @Test
    public void passwordChangeRefusesAWrongOldOneThenEndsTheSession() throws Exception {
        register("t10pwd", "pass1234");
        UserActivity user = userCentre(loggedIn("t10pwd", "pass1234"));
        user.findViewById(R.id.tv_modify_pwd).performClick();
        ModifyPwdActivity change = next(user, ModifyPwdActivity.class);
        EditText old = change.findViewById(R.id.et_old_pwd);
        EditText fresh = change.findViewById(R.id.et_new_pwd);
        old.setText("wrong999");
        fresh.setText("newpass99");
        // A wrong old password is refused by toast, and the change screen stays open.
        assertEquals("原密码错误", clickAndWait(change, change.findViewById(R.id.btn_pwd_confirm)));
        assertFalse(change.isFinishing());

        old.setText("pass1234");
        // The right old password changes the password and ends the session; the centre falls back
        // to the visitor text, and the change screen starts the login screen.
        assertEquals("密码修改成功，请重新登录", clickAndWait(change, change.findViewById(R.id.btn_pwd_confirm)));
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(user.getString(R.string.visitor), ((TextView) user.findViewById(R.id.tv_user_name)).getText().toString());
        LogOrRegActivity login = next(change, LogOrRegActivity.class);
        // Only the new password signs in now.
        assertEquals("密码错误", commit(login, "t10pwd", "pass1234"));
        assertNull(commit(login, "t10pwd", "newpass99"));
    }

    @Test
    public void dailySignInFromTheSheetAddsPointsThatBuyAGift() throws Exception {
        HomeActivity home = loggedIn("zhouvip", "vipvip888");
        // Waits for the red point, which shows after the login completes.
        waitUntil(() -> redPoint(home));
        tab(home, MainFragment.TAB_USER);
        View sign = sheet(home, R.id.btn_user_sign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        // Signing in hides the red point and the sign button, shows a dialog with the success text
        // and marks the user as signed.
        sign.performClick();
        waitUntil(() -> !redPoint(home));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "签到成功"));
        assertEquals(View.INVISIBLE, sign.getVisibility());
        assertTrue(UserManager.getInstance().isSigned());

        sheet(home, R.id.user_info_tv).performClick();
        UserActivity user = next(home, UserActivity.class);
        user.findViewById(R.id.tv_user_point).performClick();
        PointActivity points = next(user, PointActivity.class);
        RecyclerView list = points.findViewById(R.id.recyclerView);
        // Waits until the adapter holds five items before drawing.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        List<String> drawn = new ArrayList<>(); // the list's state texts: the loading text went with the points
        // Records only text drawn straight onto this canvas, so the list's own drawing can be
        // checked for any state text.
        Canvas over = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        list.draw(over);
        assertEquals("[]", drawn.toString());
        // A measure spec of 0 is UNSPECIFIED in both directions; laying the list out at 480 by
        // 2000 then creates rows whose views can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView total = list.getChildAt(0).findViewById(R.id.tv_user_point);
        // The first row holds the total, which is 45 points.
        assertEquals("45分", total.getText().toString());
        View gift = list.findViewHolderForAdapterPosition(3).itemView; // 音乐下载券, 30
        // Buying the 30-point gift leaves 45 − 30 = 15. A second try is short by 30 − 15 = 15,
        // which the refusal text states.
        assertEquals("兑换成功", clickAndWait(points, gift.findViewById(R.id.btn_item_exchange)));
        waitUntil(() -> "15分".equals(total.getText().toString()));
        assertEquals("积分不足，还差15积分", clickAndWait(points, gift.findViewById(R.id.btn_item_exchange)));
    }

    @Test
    public void aboutShowsTheVersionAndChecksForAnUpdateOnRequest() throws Exception {
        UserActivity user = userCentre(loggedIn("13800000001", "qwerty123"));
        user.findViewById(R.id.tv_user_about).performClick();
        AboutActivity about = next(user, AboutActivity.class);
        // The version line is the version label followed by 6.0.3.
        assertEquals(about.getString(R.string.version) + "6.0.3", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        about.findViewById(R.id.update_btn).performClick();
        // The checking toast appears at once, and the result toast follows when the check returns.
        assertEquals(about.getString(R.string.checking_update), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())); // the stand-in's newest is 6.0.3
    }
}
