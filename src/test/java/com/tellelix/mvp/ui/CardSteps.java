package com.tellelix.mvp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.app.UserManager;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.presenter.Api;
import com.tellelix.mvp.ui.activity.HomeActivity;
import com.tellelix.mvp.ui.fragment.CardFragment;
import com.tellelix.mvp.ui.fragment.IndexFragment;
import com.tellelix.ui.user.LoginSteps;
import com.tellelix.weight.SelectedBottomBar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/** Steps through version C's card browser (HomeActivity) as a user does; close() destroys what open() started. */
class CardSteps {
    /**
     * Every controller start() built, kept so that close() can destroy them after each test. It is
     * static and shared by every test in the class.
     */
    private static final List<ActivityController<HomeActivity>> OPEN = new ArrayList<>();

    static HomeActivity open(Intent intent) {
        return start(intent).get();
    }

    static ActivityController<HomeActivity> start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The idle then runs
        // the main-looper work this posted, so the first card exists before the caller looks.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        OPEN.add(c);
        idle();
        return c;
    }

    /** Logs in with the stand-in's login, as LoginPresenterImpl does, and hands the user to UserManager. */
    static void login(String name, String password) throws Exception {
        // Name and password go into the query exactly as given, so they must need no URL encoding.
        String answer = new String(LoginSteps.fetch(Api.SSO + "dosso!userLogin.htm?userName=" + name + "&password=" + password
                + "&appkey=" + Api.APP_KEY + "&thdFlag=0", ""), "UTF-8");
        UserManager.getInstance().login(new Gson().fromJson(answer, UserInfo.class));
    }

    static void close() {
        for (ActivityController<HomeActivity> c : OPEN) {
            // A test may already have destroyed one itself; that one is skipped rather than taken
            // through pause and stop again.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        OPEN.clear();
    }

    static void idle() {
        // Runs only the tasks that are already due. Delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CardFragment card() {
        return (CardFragment) AppManager.getInstance().getCurrentCard();
    }

    /** The page on top of the current card: its IndexFragment or a WebViewFragment. */
    static SupportFragment top() {
        return card().getTopChildFragment();
    }

    /** The current card's home page, once its grid has come. */
    static IndexFragment index() throws InterruptedException {
        IndexFragment index = (IndexFragment) top();
        // One item is the banner alone. More than one means the server's rows have arrived.
        LoginSteps.waitUntil(() -> index.getPresenter().getAdapter().getItemCount() > 1);
        return index;
    }

    static WebView web() {
        return top().getView().findViewById(R.id.X5WebView);
    }

    static SelectedBottomBar bar(HomeActivity home) {
        return home.findViewById(R.id.bottomBar);
    }

    /** Taps the bottom bar's tab (MainFragment.TAB_...). */
    static void tap(HomeActivity home, int tab) {
        bar(home).getItem(tab).performClick();
        idle();
    }

    /** The list laid out tall enough for all its rows to exist. */
    static RecyclerView laidOut(RecyclerView list) {
        // measure(0, 0) is UNSPECIFIED in both directions. The 1080 by 20000 layout is tall enough
        // for every row to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list;
    }
}
