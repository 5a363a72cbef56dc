package com.tellelix.app;

import android.os.Handler;
import android.os.Looper;

import com.tellelix.mvp.model.WebBean;
import com.tellelix.mvp.model.event.ICardEvent;
import com.tellelix.mvp.model.event.IWebEvent;
import com.tellelix.mvp.ui.fragment.CardFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片登记表：打开的卡片（CardFragment）按顺序排列，其中一张是当前卡片。卡片数变化时发 CardChangedEvent。
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * Cards keep the order they were added or inserted in. current is one of them, or null after
     * clear() or after the last card is removed.
     */
    private final List<CardFragment> cards = new ArrayList<>();
    private CardFragment current;
    private WebBean pendingPage;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isEmpty() {
        return cards.isEmpty();
    }

    public synchronized int getCardCount() {
        return cards.size();
    }

    /**
     * Returns a copy, so callers can iterate it while cards are added or removed.
     */
    public synchronized List<CardFragment> getCards() {
        return new ArrayList<>(cards);
    }

    public synchronized SupportFragment getCurrentCard() {
        return current;
    }

    public synchronized void setCurrentCard(CardFragment card) {
        current = card;
    }

    public synchronized boolean isCurrentCard(CardFragment card) {
        return card != null && card == current;
    }

    /**
     * Same answer as isCurrentCard.
     */
    public boolean isCurrent(CardFragment card) {
        return isCurrentCard(card);
    }

    /** A new card at the end; it becomes the current card. */
    public void addCard(CardFragment card) {
        // insertCard clamps MAX_VALUE to the list size, so this appends. With 3 cards the new one
        // goes to index 3.
        insertCard(Integer.MAX_VALUE, card);
    }

    /** A new card at position (kept within the list); it becomes the current card. */
    public void insertCard(int position, CardFragment card) {
        synchronized (this) {
            // The clamp keeps add from throwing. With 3 cards, -5 becomes 0 and 10 becomes 3.
            cards.add(Math.max(0, Math.min(position, cards.size())), card);
            current = card;
        }
        // Posted outside the lock. The count is read only when the runnable runs, so quick changes
        // in a row may each report the latest count.
        postCount();
    }

    /** Removes the card; if it was the current one, the last card becomes current. */
    public void removeCard(CardFragment card) {
        synchronized (this) {
            // A card that is not in the list changes nothing here, but the count is still posted.
            cards.remove(card);
            if (current == card) {
                // The last card becomes current, not the neighbour of the removed one. current is
                // null when no card is left.
                current = cards.isEmpty() ? null : cards.get(cards.size() - 1);
            }
        }
        postCount();
    }

    public void clear() {
        synchronized (this) {
            cards.clear();
            current = null;
            pendingPage = null;
        }
        postCount();
    }

    /**
     * Opens the page in the current card: at once when the card's pages are there, else (a card being made) when
     * its home page shows (takePendingPage).
     */
    public void openPage(WebBean page) {
        CardFragment card = (CardFragment) getCurrentCard();
        // A null top child means the card's pages are not built yet.
        if (card != null && card.getTopChildFragment() != null) {
            EventBus.getDefault().post(new IWebEvent.OpenWebViewEvent(page));
        } else {
            synchronized (this) {
                // Only one page can wait; a later call replaces the earlier page.
                pendingPage = page;
            }
        }
    }

    /**
     * Hands out the waiting page at most once. Returns null when nothing waits.
     */
    public synchronized WebBean takePendingPage() {
        WebBean page = pendingPage;
        pendingPage = null;
        return page;
    }

    /** Posted from the main loop: a card registers itself before its host's views (the counter) exist. */
    private void postCount() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The count is taken at run time, not when the change was made.
                EventBus.getDefault().post(new ICardEvent.CardChangedEvent(getCardCount()));
            }
        });
    }
}
