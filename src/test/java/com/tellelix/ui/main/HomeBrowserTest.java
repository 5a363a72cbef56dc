/*
 * Tests the tabbed HomeActivity browser under Robolectric through several paths: its search, open
 * and home broadcasts, the tab-list popup with its cap of nine tabs, the back-key chain,
 * full-screen video, page callbacks that update bars, record history and inject an ad sweep, new
 * windows, JavaScript dialogs, the file chooser, the menu, home sites, ads and columns, and links
 * meant for other apps. Helpers idle the paused main looper so that posted work runs, poll with a
 * 20-second limit, and reach the tab list through the new-tab button's popup. Most checks read the
 * last URL that the current WebView's shadow was asked to load.
 */
package com.tellelix.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellelix.R;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.UserInfo;
import com.tellelix.providers.BookmarksProviderControl;
import com.tellelix.utils.SPUtils;
import com.tellelix.utils.URLUtils;
import com.tellelix.utils.UserUtils;
import com.tellelix.view.components.CustomWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/** The browser jobs of HomeActivity, from its tabs, bars, menu, broadcasts and WebView clients. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowserTest {

	/**
	 * Runs once per class; home data, ads and column rows come from this server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ContentServer.start();
	}

	/** HomeActivity as the splash starts it, here with an empty list so that it asks the server itself. */
	static HomeActivity home() {
		Intent in = new Intent();
		in.putExtra("datas", new ArrayList<HomeJson>());
		// setup brings the activity to resumed and visible, so its views and first WebView exist
		// when it is returned.
		return Robolectric.buildActivity(HomeActivity.class, in).setup().get();
	}

	static void idle() {
		// Broadcasts, clicks and posted runnables run only once the paused main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 10 ms and idles the looper each round, so posted callbacks can make done
		// true. done is checked before the clock, so a condition that already holds never waits.
		// After 20000 ms the assertion fails with "timed out".
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}

	static void logIn(String vcid) {
		// Builds a user with the given vcid and stores it through UserUtils in the meapp_sp_info
		// preferences. The home test later finds this vcid as userid in the H5 addresses.
		UserInfo u = new UserInfo("13800000000", "pw", "t", vcid, "0", "", "2026-01-01 10:00:00");
		UserUtils.doUserInfo(SPUtils.getInstance(RuntimeEnvironment.getApplication(), "meapp_sp_info", 0), u, 1);
	}

	static String loaded(HomeActivity a) {
		// mCurrentWebView is the tab being shown. The shadow records every loadUrl, so injected
		// javascript: calls count as loads too.
		return shadowOf(a.mCurrentWebView).getLastLoadedUrl();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void search(HomeActivity a, String text) {
		// The search broadcast is delivered to the activity's receiver, which runs when the looper
		// is idled.
		a.sendBroadcast(new Intent(HomeActivity.HOME_SEARCH_ACTION).putExtra("searchStr", text));
		idle();
	}

	/** The tab list's row view at pos, from the popup the new-tab button opens. */
	static View tabRow(HomeActivity a, int pos) {
		idle();
		// Each call reopens the popup. The row is built from the adapter with no recycled view, so
		// it reflects the current tabs.
		a.findViewById(R.id.NewTabBtn).performClick();
		ListView list = popup().getContentView().findViewById(R.id.mListView);
		return list.getAdapter().getView(pos, null, list);
	}

	/** The add button of that tab list. */
	static void newTab(HomeActivity a) {
		// Row 0 is fetched only to open the popup; the add button is in that popup's content.
		tabRow(a, 0);
		popup().getContentView().findViewById(R.id.linAddButton).performClick();
		idle();
	}

	@Test
	public void broadcastsOpenAddressesSearchTextAndGoHome() throws Exception {
		HomeActivity a = home();
		// A new activity shows about:start, the home page, in its only tab.
		assertEquals("about:start", loaded(a));
		assertEquals(View.VISIBLE, a.mHomeScrollRel.getVisibility());
		// another app, without the permission, opens nothing
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(a.getPackageManager()).installPackage(other);
		// createPackageContext returns the other package's context, so the broadcast is sent from
		// that package and no tab is added.
		a.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(HomeActivity.OPEN_NEWPAGE).putExtra("urlStr", "other.example"));
		idle();
		assertEquals(1, a.mWebViews.size());

		search(a, "news.example.com");
		assertEquals("http://news.example.com", loaded(a));
		assertEquals(View.VISIBLE, a.title_bar.getVisibility());
		assertEquals(View.GONE, a.mHomeScrollRel.getVisibility());
		assertEquals(View.VISIBLE, a.mWebviewRel.getVisibility());

		search(a, "weather today");
		// Plain words become a search address with the text URL-encoded; for example, "weather
		// today" gives word=weather+today.
		assertEquals("http://m.baidu.com/s?word=weather+today", loaded(a));

		// A host listed in MobileViewUrlList is loaded through the gwt/x address, with the
		// original URL after u=.
		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("MobileViewUrlList", "wide.example").commit();
		search(a, "https://wide.example/a");
		assertEquals("http://www.google.com/gwt/x?u=https://wide.example/a", loaded(a));

		// GO_HOME_ACTION returns to about:start, shows the home scroll and hides the title bar.
		a.sendBroadcast(new Intent(HomeActivity.GO_HOME_ACTION));
		idle();
		assertEquals("about:start", loaded(a));
		assertEquals(View.VISIBLE, a.mHomeScrollRel.getVisibility());
		assertEquals(View.GONE, a.title_bar.getVisibility());

		a.sendBroadcast(new Intent(HomeActivity.OPEN_NEWPAGE).putExtra("urlStr", "tt.portal.example"));
		idle();
		assertEquals(2, a.mWebViews.size());
		assertEquals("2", a.mNewTabButtonNumber.getText().toString());
		assertSame(a.mWebViews.get(1), a.mCurrentWebView);
		assertEquals("http://tt.portal.example", loaded(a));
	}

	@Test
	public void tabListAddsSelectsAndRemovesTabsUpToNine() {
		HomeActivity a = home();
		// The first tab gets a page so it can be told apart from the new tab, which opens on
		// about:start as flipper child 1.
		search(a, "one.example.com");
		newTab(a);
		assertEquals(2, a.mWebViews.size());
		assertEquals("2", a.mNewTabButtonNumber.getText().toString());
		assertEquals(1, a.mViewFlipper.getDisplayedChild());
		assertEquals("about:start", loaded(a));

		// tapping the first row brings its page back
		tabRow(a, 0).findViewById(R.id.addviewpage_bg).performClick();
		idle();
		assertSame(a.mWebViews.get(0), a.mCurrentWebView);
		assertEquals(0, a.mViewFlipper.getDisplayedChild());
		assertEquals("http://one.example.com", loaded(a));

		// removing the first tab leaves the other one shown
		CustomWebView second = a.mWebViews.get(1);
		// Removing a tab asks again in a second popup, and pop_empty confirms. The flipper and
		// counter then drop to one, with the other tab current.
		tabRow(a, 0).findViewById(R.id.Remove_label_page).performClick();
		idle();
		popup().getContentView().findViewById(R.id.pop_empty).performClick();
		assertEquals(1, a.mWebViews.size());
		assertEquals(1, a.mViewFlipper.getChildCount());
		assertSame(second, a.mCurrentWebView);
		assertEquals("1", a.mNewTabButtonNumber.getText().toString());

		// removing the last tab keeps it and shows the home page
		search(a, "two.example.com");
		// With one tab left, remove closes the popup, keeps the tab and loads about:start in it.
		tabRow(a, 0).findViewById(R.id.Remove_label_page).performClick();
		idle();
		assertFalse(popup().isShowing());
		assertEquals(1, a.mWebViews.size());
		assertEquals("about:start", loaded(a));

		// Starting from one tab, nine adds would make ten. The tab count stops at nine, and the
		// refused add shows the toast checked below.
		for (int i = 1; i < 10; i++) {
			newTab(a);
		}
		assertEquals(9, a.mWebViews.size());
		assertEquals("标签已满", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backClosesTabsThenGoesHomeAndTwoPressesExit() {
		HomeActivity a = home();
		newTab(a);
		// After this call the shadow fires the WebViewClient's start and finish callbacks on each
		// later load, so the page hooks run.
		shadowOf(a.mCurrentWebView).performSuccessfulPageLoadClientCallbacks();
		search(a, "one.example.com");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// a page that can go back goes back
		shadowOf(a.mCurrentWebView).setCanGoBack(true);
		// onKeyDown returns true to consume the key; with history available, goBack is called
		// once.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(a.mCurrentWebView).getGoBackInvocations());
		shadowOf(a.mCurrentWebView).setCanGoBack(false);

		// the first page of a second tab closes the tab
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, a.mWebViews.size());
		assertEquals("1", a.mNewTabButtonNumber.getText().toString());

		// the first page of the only tab gives way to the home page, as does the home button
		search(a, "two.example.com");
		a.findViewById(R.id.PreviousBtn).performClick();
		assertEquals("about:start", loaded(a));
		assertEquals(View.VISIBLE, a.mHomeScrollRel.getVisibility());
		search(a, "three.example.com");
		a.findViewById(R.id.returnHomeTabBtn).performClick();
		assertEquals("about:start", loaded(a));

		// ShadowProcess records killProcess instead of ending the run. The first press only shows
		// the exit hint, and the second press kills this pid.
		int pid = android.os.Process.myPid();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(pid));
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(ShadowProcess.wasKilled(pid));
	}

	@Test
	public void backDuringAFullScreenVideoLeavesFullScreenAndTellsThePage() {
		HomeActivity a = home();
		shadowOf(a.mCurrentWebView).performSuccessfulPageLoadClientCallbacks();
		search(a, "video.example.com");
		shadowOf(a.mCurrentWebView).setCanGoBack(true);
		// A one-element array lets the lambda record that the page's custom-view callback was told
		// to hide.
		boolean[] told = { false };
		// Showing a custom view puts the window into full screen by setting FLAG_FULLSCREEN.
		shadowOf(a.mCurrentWebView).getWebChromeClient().onShowCustomView(new FrameLayout(a), () -> told[0] = true);
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// In full screen, back removes the video view, shows the normal layout, clears the flag
		// and tells the page. It does not go back in history, even though canGoBack is true.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, a.videoLayout.getChildCount());
		assertEquals(View.VISIBLE, a.nonVideoLayout.getVisibility());
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(told[0]);
		assertEquals(0, shadowOf(a.mCurrentWebView).getGoBackInvocations());
	}

	@Test
	public void pageHooksUpdateBarsKeepHistoryAndSweepAds() throws Exception {
		HomeActivity a = home();
		// The client is taken once and later called directly, as the engine would call it.
		WebViewClient client = shadowOf(a.mCurrentWebView).getWebViewClient();
		shadowOf(a.mCurrentWebView).performSuccessfulPageLoadClientCallbacks();
		search(a, "visited.example.com");
		// After the load, the title bar shows the URL, the right button is tagged "refresh" and
		// back is enabled.
		assertEquals("http://visited.example.com", a.mTitleText.getText().toString());
		assertEquals("refresh", a.right_img.getTag());
		assertTrue(a.mPreviousButton.isEnabled());
		assertFalse(a.mCurrentWebView.isLoading());
		// The history entry is polled for through BookmarksProviderControl instead of being read
		// at once.
		waitFor(() -> BookmarksProviderControl.getHistoryBean("http://visited.example.com") != null);
		// This call stops the shadow from firing load callbacks, so the icon below arrives without
		// a new page load.
		shadowOf(a.mCurrentWebView).performNoPageLoadClientCallbacks();
		// An 8 by 8 bitmap received as the page icon must be saved as that history entry's
		// favicon.
		shadowOf(a.mCurrentWebView).getWebChromeClient().onReceivedIcon(a.mCurrentWebView, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		waitFor(() -> BookmarksProviderControl.getHistoryBean("http://visited.example.com").getmFavicon() != null);

		// refresh, and the error page with its own refresh
		a.findViewById(R.id.right_img).performClick();
		assertEquals(1, shadowOf(a.mCurrentWebView).getReloadInvocations());
		client.onReceivedError(a.mCurrentWebView, WebViewClient.ERROR_HOST_LOOKUP, "x", "http://visited.example.com");
		assertEquals(View.VISIBLE, a.findViewById(R.id.online_error_lin).getVisibility());
		a.findViewById(R.id.error_refresh).performClick();
		assertEquals(2, shadowOf(a.mCurrentWebView).getReloadInvocations());
		client.onPageStarted(a.mCurrentWebView, "http://visited.example.com", null);
		assertEquals(View.GONE, a.findViewById(R.id.online_error_lin).getVisibility());

		// the ad sweep runs on finished pages unless they are on the white list
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("AdBlockerEnable", true)
				.putString("AdBlockerWhiteList", "white.example").commit();
		// With ad blocking on and a host that is not white-listed, onPageFinished loads a
		// javascript: address into the page.
		client.onPageFinished(a.mCurrentWebView, "http://visited.example.com");
		assertTrue(loaded(a).startsWith("javascript:"));
		search(a, "white.example/x");
		// A white-listed host gets nothing injected, so the last load is still the page itself.
		client.onPageFinished(a.mCurrentWebView, "http://white.example/x");
		assertEquals("http://white.example/x", loaded(a));

		// a page starting in a tab behind leaves the shown tab alone
		CustomWebView behind = a.mCurrentWebView;
		newTab(a);
		// A page starting in the hidden tab must not switch the shown home page over to the web
		// view.
		client.onPageStarted(behind, "http://white.example/y", null);
		assertEquals(View.VISIBLE, a.mHomeScrollRel.getVisibility());
		assertEquals(View.GONE, a.title_bar.getVisibility());
	}

	@Test
	public void newWindowOpensATabAndJsDialogsAnswerThePage() {
		HomeActivity a = home();
		search(a, "opener.example.com");
		CustomWebView opener = a.mCurrentWebView;
		WebChromeClient chrome = shadowOf(opener).getWebChromeClient();

		// WebViewTransport is an inner class of WebView. The activity sets the new tab's WebView
		// into it, for the opener to use.
		WebView.WebViewTransport transport = opener.new WebViewTransport();
		Message msg = Message.obtain(new Handler(), 1, transport);
		// onCreateWindow asks first. The dialog's positive button opens a second tab, makes it
		// current and places it in the transport.
		assertTrue(chrome.onCreateWindow(opener, false, true, msg));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		assertEquals(2, a.mWebViews.size());
		assertEquals("2", a.mNewTabButtonNumber.getText().toString());
		assertSame(a.mWebViews.get(1), a.mCurrentWebView);
		assertSame(a.mCurrentWebView, transport.getWebView());

		final String[] answer = new String[1];
		// Every result below reports through this receiver, which records the prompt's string
		// result.
		JsResult.ResultReceiver page = r -> answer[0] = "ok " + ((JsPromptResult) r).getStringResult();
		JsResult leave = new JsPromptResult(page);
		// The confirm dialog's negative button cancels the result.
		chrome.onJsConfirm(opener, "u", "Leave?", leave);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(((ShadowJsResult) Shadow.extract(leave)).wasCancelled());
		// The prompt dialog starts with the default text, and the edited text is sent back to the
		// page on confirm.
		chrome.onJsPrompt(opener, "u", "Name?", "anon", new JsPromptResult(page));
		android.widget.EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.JavaScriptPromptInput);
		assertEquals("anon", input.getText().toString());
		input.setText("bob");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("ok bob", answer[0]);
		// The alert hides its negative button. Confirming returns no string, so the receiver
		// records "ok null".
		chrome.onJsAlert(opener, "u", "Hi", new JsPromptResult(page));
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).isShown());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("ok null", answer[0]);
	}

	@Test
	public void fileChooserHandsThePickedFileToThePage() {
		HomeActivity a = home();
		WebChromeClient chrome = shadowOf(a.mCurrentWebView).getWebChromeClient();
		// got starts as a marker value, so a later null shows that the callback really ran with
		// null.
		final Object[] got = { "none" };
		ValueCallback<Uri[]> page = v -> got[0] = v;
		// The chooser intent is started for a result, with OPEN_FILE_CHOOSER_ACTIVITY as the
		// request code.
		assertTrue(chrome.onShowFileChooser(a.mCurrentWebView, page, null));
		ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals(HomeActivity.OPEN_FILE_CHOOSER_ACTIVITY, chooser.requestCode);
		Uri picked = Uri.parse("content://files/7");
		// receiveResult passes the result to the activity, and the picked Uri reaches the page as
		// a one-element array.
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, ((Uri[]) got[0])[0]);

		assertTrue(chrome.onShowFileChooser(a.mCurrentWebView, page, null));
		// A cancelled pick still answers the page, with null.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(got[0]);
	}

	@Test
	public void menuKeyOpensTheMenuAndItsEntriesRoute() {
		HomeActivity a = home();
		View decor = a.getWindow().getDecorView();
		// Key down and key up go through the decor view, so the activity's own key handling opens
		// the menu popup.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(popup().isShowing());
		GridView grid = popup().getContentView().findViewById(R.id.menu_gridview);

		grid.performItemClick(null, 0, 0); // add bookmark: nothing for the home page
		idle();
		// Nothing is started while the home page is shown.
		assertNull(shadowOf(a).getNextStartedActivity());
		search(a, "keep.example.com");
		grid.performItemClick(null, 0, 0);
		idle();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(EditBookmarkActivity.class.getName(), edit.getComponent().getClassName());
		// A new bookmark is passed id -1 and the current page's URL.
		assertEquals(-1L, edit.getLongExtra("EXTRA_ID_BOOKMARK_ID", 0));
		assertEquals("http://keep.example.com", edit.getStringExtra("EXTRA_ID_BOOKMARK_URL"));

		// Item 2 opens settings, item 3 opens the download list for a result with request code 1,
		// and item 4 finishes the activity.
		grid.performItemClick(null, 2, 2);
		idle();
		assertEquals(com.tellelix.ui.setting.SettingActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 3, 3);
		idle();
		ShadowActivity.IntentForResult downloads = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(com.tellelix.download.DownloadListActivity.class.getName(), downloads.intent.getComponent().getClassName());
		assertEquals(1, downloads.requestCode);
		grid.performItemClick(null, 4, 4);
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeSitesAdsAndRowHeadersOpenTheirPages() throws Exception {
		// Logs in with vcid 42 before the start, so that id appears as userid in the H5 addresses
		// below.
		logIn("42");
		HomeActivity a = home();
		GridView sites = a.findViewById(R.id.top_gridview);
		ListView rows = a.mHomeListView;
		Gallery ads = a.findViewById(R.id.rollGallery);
		// Waits until the sites, the ad gallery and the column rows past the header rows are
		// filled from the server.
		waitFor(() -> sites.getAdapter().getCount() > 0 && ads.getAdapter() != null
				&& rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());

		// an ad with an http address opens the system browser, "title,url" opens WebViewForSSO
		Intent open = null;
		Intent sso = null;
		// The first three ads are tapped, and each started intent is sorted by its action. The
		// test expects both kinds among them.
		for (int i = 0; i < 3; i++) {
			ads.setSelection(i);
			idle();
			ads.performItemClick(null, i, i);
			Intent next = shadowOf(a).getNextStartedActivity();
			if (Intent.ACTION_VIEW.equals(next.getAction())) {
				open = next;
			} else {
				sso = next;
			}
		}
		assertTrue(open.getDataString().startsWith("http://"));
		assertEquals(com.tellelix.ui.user.WebViewForSSO.class.getName(), sso.getComponent().getClassName());
		assertTrue(sso.getStringExtra("urlPath").startsWith("http://"));
		assertNotNull(sso.getStringExtra("title"));
		assertTrue(sso.getBooleanExtra("fromAdv", false));

		// The URL of site 1 is read from its WebsiteBean, and a tap loads it in the current tab.
		String site = ((com.tellelix.common.model.WebsiteBean) sites.getAdapter().getItem(1)).getUrl();
		sites.performItemClick(null, 1, 1);
		assertEquals(site, loaded(a));

		a.sendBroadcast(new Intent(HomeActivity.GO_HOME_ACTION));
		idle();
		// a row header opens its column's H5 page; the video column has a page of its own
		for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
			// Only the first column row and the video rows (ntype 6) are tapped. Each address must
			// start with the video or the general H5 path and carry userid=42.
			int ntype = ((HomeJson) rows.getAdapter().getItem(i)).getNtype();
			if (i == rows.getHeaderViewsCount() || ntype == 6) {
				rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_top_lay).performClick();
				String url = loaded(a);
				assertTrue(url, url.startsWith(ntype == 6 ? URLUtils.H5_VIDEO_SERVERPATH + "?column=video&"
						: URLUtils.H5_ELSE_SERVERPATH + "?column="));
				assertTrue(url, url.contains("&userid=42&"));
			}
		}
		// A column page hides the title bar and shows the web view.
		assertEquals(View.GONE, a.title_bar.getVisibility());
		assertEquals(View.VISIBLE, a.mWebviewRel.getVisibility());

		// the search button on the home page opens the H5 search page
		a.sendBroadcast(new Intent(HomeActivity.GO_HOME_ACTION));
		idle();
		a.mHomeScrollRel.findViewById(R.id.search_img).performClick();
		// The search button builds the H5 search address with column=index, the userid and
		// zpage=search.
		assertTrue(loaded(a).startsWith(URLUtils.H5_SEARCH_SERVERPATH + "?column=index&userid=42&"));
		assertTrue(loaded(a).contains("&zpage=search&"));

		// the H5 page's back button comes from a WebView thread
		Thread js = new Thread(() -> ((HomeActivity) shadowOf(a.mCurrentWebView).getJavascriptInterface("meapp4")).headerBack());
		js.start();
		js.join();
		idle();
		assertEquals("about:start", loaded(a));
	}

	@Test
	public void linksForOtherAppsLeaveTheBrowser() {
		HomeActivity a = home();
		WebViewClient client = shadowOf(a.mCurrentWebView).getWebViewClient();
		// An ordinary https link stays in the WebView, so the method returns false.
		assertFalse(client.shouldOverrideUrlLoading(a.mCurrentWebView, "https://page.example/next"));
		// A mailto link is handled by starting an ACTION_VIEW intent with that address, and the
		// method returns true.
		assertTrue(client.shouldOverrideUrlLoading(a.mCurrentWebView, "mailto:someone@mail.example"));
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:someone@mail.example", mail.getDataString());

		// no application for the link: the browser says so and stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, starting an intent that nothing handles fails. The browser then
		// starts nothing and shows a dialog naming the link.
		assertTrue(client.shouldOverrideUrlLoading(a.mCurrentWebView, "market://details?id=app"));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		android.widget.TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertTrue(msg.getText().toString().contains("market://details?id=app"));
	}
}
