/*
 * Drives the card-switcher screen. init registers this helper on EventBus and posts
 * CardStartAnimEvent; the cards' own subscribers handle it first, then this helper's
 * lower-priority subscriber unregisters and refreshes the list on the main thread. Tapping a card
 * goes through back, which makes the card current, posts CardEndAnimEvent and tells the host.
 * Closing a card goes through delete. init must run before addCard or any row binding, because it
 * creates the adapter they use.
 */
package com.tellelix.mvp.ui.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.app.AppManager;
import com.tellelix.mvp.model.CardBean;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.ui.adapter.BaseRecyclerAdapter;
import com.tellelix.mvp.ui.fragment.CardFragment;
import com.tellelix.weight.NavigationTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * 卡片管理：AppManager 中的卡片排成一行，显示标题和网页截图。点卡片切换到它，点关闭删除它；
 * 删除最后一张时换上一张新的首页卡片。新卡片（AddCardFinishEvent）加入后即切换过去。
 */
public class CardManagerHelper {

    /**
     * Implemented by the host. Each method is called only after this helper has updated AppManager
     * and the list for that step.
     */
    public interface Callback {
        void onDeleteCard(int position, CardFragment cardFragment);

        void onCardAdded(CardFragment cardFragment);

        /**
         * In the code shown here, delayTime is always 0.
         */
        void back(int delayTime, CardFragment cardFragment);
    }

    private final Callback callback;
    /**
     * Null until init runs.
     */
    private CardAdapter adapter;

    public CardManagerHelper(Callback callback) {
        this.callback = callback;
    }

    /** Opens the card manager (HomeActivity shows it on CardStartEvent). */
    public static void start() {
        EventBus.getDefault().post(new ICardEvent.CardStartEvent());
    }

    public void init(Activity activity, RecyclerView recyclerView, NavigationTabStrip tabStrip) {
        // The cards take pictures of their pages; the home screen makes room for the manager.
        EventBus.getDefault().register(this);
        // This is posted after register so that this helper's own subscriber also receives the
        // event.
        EventBus.getDefault().post(new ICardEvent.CardStartAnimEvent());
        adapter = new CardAdapter();
        adapter.setData(AppManager.getInstance().getCards());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // indexOf gives -1 when the current card is not in the list, and max clamps that to the
        // first card.
        recyclerView.scrollToPosition(Math.max(0, adapter.getData().indexOf(AppManager.getInstance().getCurrentCard())));
    }

    /** Comes after the cards' own (same background thread, lower priority): their pictures are taken, the list shows them. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, priority = -1)
    public void onCardStartAnimEvent(ICardEvent.CardStartAnimEvent event) {
        // The helper unregisters at once, so it reacts only to the first CardStartAnimEvent after
        // each init.
        EventBus.getDefault().unregister(this);
        // The subscriber runs on a background thread, but the adapter must be changed on the main
        // thread, so the refresh is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public int getCardCount() {
        return AppManager.getInstance().getCardCount();
    }

    public void onBackPressed() {
        // The cast assumes AppManager's current card is a CardFragment.
        back((CardFragment) AppManager.getInstance().getCurrentCard());
    }

    public void addCard(CardFragment cardFragment) {
        // A card already in the list is ignored completely: no callback and no switch to it.
        if (!adapter.getData().contains(cardFragment)) {
            adapter.addData(Collections.singletonList(cardFragment));
            callback.onCardAdded(cardFragment);
            // A new card also becomes current, which is how the home card requested by delete ends
            // up on screen.
            back(cardFragment);
        }
    }

    private void back(CardFragment cardFragment) {
        AppManager.getInstance().setCurrentCard(cardFragment);
        EventBus.getDefault().post(new ICardEvent.CardEndAnimEvent());
        callback.back(0, cardFragment);
    }

    private void delete(CardFragment cardFragment, int position) {
        // The count is read before removeCard lowers it. With one card, last is true and the count
        // then drops to 0.
        boolean last = getCardCount() == 1;
        AppManager.getInstance().removeCard(cardFragment);
        adapter.remove(cardFragment);
        // By the time the host is told, the card is already gone from both AppManager and the
        // list.
        callback.onDeleteCard(position, cardFragment);
        if (last) {
            // A new home card takes the last one's place; addCard shows it when it is made.
            EventBus.getDefault().post(new ICardEvent.AddCardEvent(-1));
        }
    }

    /**
     * Each row shows its card's title, and shows the page bitmap only when the card's CardBean has
     * isShowWeb set. Without a CardBean, both the title and the image are set to null, so a
     * recycled row shows nothing stale.
     */
    private class CardAdapter extends BaseRecyclerAdapter<CardFragment> {
        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_card;
        }

        @Override
        protected void bind(View view, final CardFragment card, final int position) {
            CardBean bean = card.cardBean;
            ((TextView) view.findViewById(R.id.tv_item_name)).setText(bean == null ? null : bean.getCardTitle());
            ((ImageView) view.findViewById(R.id.img_item)).setImageBitmap(bean != null && bean.isShowWeb() ? bean.getWebBitmap() : null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row makes that card current and leaves the manager.
                    back(card);
                }
            });
            view.findViewById(R.id.img_item_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(card, position);
                }
            });
        }
    }
}
