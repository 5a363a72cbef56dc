/*
 * Hosts one browser card. Each card registers itself with AppManager when created and carries a
 * CardBean tagged "CARD<n>". It holds an IndexFragment as its root child, with WebViewFragment
 * pages pushed above it. Back presses and becoming visible post back/forward-enable events for the
 * current card. EventBus subscribers snapshot the card before the card-switch animation, record
 * page titles and handle the home action. onViewCreated posts AddCardFinishEvent, which
 * CardManagerFragment turns into a list entry.
 */
package com.tellelix.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.base.BaseFragment;
import com.tellelix.mvp.model.CardBean;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.model.event.IWebEvent;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardFragment extends BaseFragment {

    /**
     * A static counter shared by all cards and only ever incremented. It numbers the tags, so the
     * first card is "CARD1" and the next "CARD2", even after earlier cards are gone.
     */
    public static int cardCount = 0;

    public CardBean cardBean;

    /**
     * Places the card at a given position in AppManager, while the no-argument factory appends it.
     * The tag is put into args after setArguments, which still works because the fragment keeps
     * the same Bundle object.
     */
    public static CardFragment newInstance(int position) {
        Bundle args = new Bundle();
        CardFragment fragment = new CardFragment();
        fragment.setArguments(args);
        cardCount++;
        args.putString("TAG", "CARD" + cardCount);
        AppManager.getInstance().insertCard(position, fragment);
        return fragment;
    }

    public static CardFragment newInstance() {
        Bundle args = new Bundle();
        CardFragment fragment = new CardFragment();
        fragment.setArguments(args);
        cardCount++;
        args.putString("TAG", "CARD" + cardCount);
        AppManager.getInstance().addCard(fragment);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only because both factories set arguments. A CardFragment
        // built any other way would fail on the next line.
        cardBean = new CardBean(this);
        cardBean.setTag(getArguments().getString("TAG"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        // The tag is passed on to the root IndexFragment so the child can be matched to its card. A
        // restored card gets its pages back from its saved state.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_top, IndexFragment.newInstance(cardBean.getTag()));
        }
        return view;
    }

    @Override
    protected int getWindowBackground() {
        return ContextCompat.getColor(getActivity(), android.R.color.transparent);
    }

    public boolean isCurrentCard() {
        // AppManager decides which card is current. Several checks below use it so that only the
        // visible card reacts to shared events.
        return AppManager.getInstance().isCurrentCard(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        // On the current card with a web page on top, the page is popped and the toolbar is told
        // back is off and forward is on. The method then returns true to consume the press. Every
        // other case falls to the base behaviour.
        if (isCurrentCard() && getTopChildFragment() != null && getTopChildFragment() instanceof WebViewFragment) {
            getTopChildFragment().pop();
            EventBus.getDefault().post(new IWebEvent.BackEnableEvent(false));
            EventBus.getDefault().post(new IWebEvent.ForwardEnableEvent(true));
        } else
            return super.onBackPressedSupport();
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted once the view exists, so the card manager adds the card only after it can be
        // drawn.
        EventBus.getDefault().post(new ICardEvent.AddCardFinishEvent(this));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Only the current card updates the toolbar. A web page enables back and takes forward
        // from the WebView. The index page disables back and leaves forward unchanged.
        if (AppManager.getInstance().isCurrentCard(this) && getTopChildFragment() != null) {
            if (getTopChildFragment() instanceof WebViewFragment) {
                WebViewFragment webViewFragment = (WebViewFragment) getTopChildFragment();
                EventBus.getDefault().post(new IWebEvent.BackEnableEvent(true));
                EventBus.getDefault().post(new IWebEvent.ForwardEnableEvent(webViewFragment.canGoForward()));
            } else
                EventBus.getDefault().post(new IWebEvent.BackEnableEvent(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCardStartAnimEvent(ICardEvent.CardStartAnimEvent event) {
        SupportFragment fragment = getTopChildFragment();
        if (fragment instanceof WebViewFragment) {
            cardBean.setShowWeb(true);
            WebViewFragment webViewFragment = (WebViewFragment) fragment;
            cardBean.setWebBitmap(webViewFragment.captureWebView());
        } else {
            cardBean.setShowWeb(false);
            cardBean.setWebBitmap(null);
            cardBean.setCardTitle("首页");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceivedWebTitleEvent(IWebEvent.ReceivedWebTitleEvent event) {
        if (isCurrentCard())
            cardBean.setCardTitle(event.title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(IWebEvent.HomeEvent event) {
        if (isCurrentCard() && getTopChildFragment() != null) {
            if (getTopChildFragment() instanceof WebViewFragment) {
                getTopChildFragment().pop();
            } else {
                ((IndexFragment)getTopChildFragment()).scrollToTop();
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
