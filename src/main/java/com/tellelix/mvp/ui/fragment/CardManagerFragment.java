/*
 * Runs the card-switcher screen. CardManagerHelper drives the RecyclerView of cards and the bottom
 * tab strip and calls back through its Callback methods. This fragment turns those callbacks into
 * EventBus events for deleting and switching cards. It feeds AddCardFinishEvent from new cards
 * back into the helper. The add button posts AddCardEvent, and every destruction posts
 * CardEndEvent.
 */
package com.tellelix.mvp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellelix.R;
import com.tellelix.base.BaseFragment;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.ui.helper.CardManagerHelper;
import com.tellelix.util.AccountHelper;
import com.tellelix.weight.NavigationTabStrip;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardManagerFragment extends BaseFragment implements CardManagerHelper.Callback {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.nts_bottom)
    NavigationTabStrip mTabStrip;
    @BindView(R.id.fl_tab)
    FrameLayout tabFl;

    private CardManagerHelper cardPresenter;

    public static CardManagerFragment newInstance() {
        return new CardManagerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_manager, container, false);
        bindView(view);
        setupTabStrip();
        return view;
    }

    /**
     * Runs after bindView, since the helper and the layout code need the bound views. The tab area
     * gets 60% of screen width, so 1080 px gives 648. Its bottom margin is height ×
     * 0.24999997615814207 / 2, so 1920 px gives 239 after the int cast. The RecyclerView's context
     * must be an Activity for the cast.
     */
    private void setupTabStrip() {
        cardPresenter = new CardManagerHelper(this);
        cardPresenter.init(getActivity(), mRecyclerView, mTabStrip);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabFl.getLayoutParams();
        AccountHelper.ScreenSize r = AccountHelper.getScreenSize((Activity) mRecyclerView.getContext());
        params.width = (int) (r.getWidth() * 0.6F);
        params.setMargins(0, 0, 0, (int) (r.getHeight() * 0.24999997615814207 / 2.0));
        tabFl.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        // CardEndEvent is posted before super.onDestroy on every destruction, including the pop()
        // in back().
        postCardEndEvent();
        super.onDestroy();
    }

    @OnClick(R.id.img_add_card)
    public void onClick(View view) {
        // Asks for one slot past the current count, so with 3 cards the event carries 4.
        EventBus.getDefault().post(new ICardEvent.AddCardEvent(cardPresenter.getCardCount() + 1));
    }

    private void postCardEndEvent() {
        EventBus.getDefault().post(new ICardEvent.CardEndEvent());
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Zero enter and exit animations make the screen appear and vanish without the default
        // transition.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public boolean onBackPressedSupport() {
        // The helper decides what back means here. Returning true always consumes the press, so
        // the base fragment never handles it.
        cardPresenter.onBackPressed();
        return true;
    }

    @Override
    public void onDeleteCard(int position, CardFragment cardFragment) {
        // The card itself goes in the event. Whoever handles DeleteCardEvent does the removal.
        EventBus.getDefault().post(new ICardEvent.DeleteCardEvent(cardFragment));
    }

    @Override
    public void onCardAdded(CardFragment cardFragment) {
    }

    @Override
    protected int getWindowBackground() {
        return ContextCompat.getColor(getActivity(), android.R.color.transparent);
    }

    @Override
    public void back(int delayTime, CardFragment cardFragment) {
        // SwitchCardEvent is posted before pop(), so the chosen card is announced before this
        // screen leaves and fires CardEndEvent from onDestroy.
        EventBus.getDefault().post(new ICardEvent.SwitchCardEvent(cardFragment));
        pop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCardFinishEvent(ICardEvent.AddCardFinishEvent event) {
        cardPresenter.addCard(event.cardFragment);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
