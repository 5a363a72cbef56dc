/*
 * Paints one line of status text over a RecyclerView as an ItemDecoration instead of inserting
 * views. The state field picks the text: loading, error and empty are centred, while load-more and
 * no-more sit near the bottom. Construction registers the decoration itself plus an adapter
 * observer that hides the loading text once the adapter reports items. It also adds a touch
 * listener that turns a tap in the error state into loading plus a retry. The public show and hide
 * methods only set the state and request a redraw.
 */
package com.tellelix.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tellelix.R;

/**
 * 列表的状态提示，画在 RecyclerView 上：加载中、出错（点一下重试）、空列表画在中间，
 * 加载更多、没有更多画在底部。
 */
public class EmptyStateView extends RecyclerView.ItemDecoration {
    private static final int HIDDEN = 0;
    private static final int LOADING = 1;
    private static final int ERROR = 2;
    private static final int EMPTY = 3;
    private static final int LOAD_MORE = 4;
    private static final int NO_MORE = 5;

    private final RecyclerView recyclerView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String loadingText;
    private final String emptyText;
    private final String noMoreText;
    private String errorText;
    private int state = HIDDEN;

    private EmptyStateView(EmptyStateViewBuilder builder) {
        recyclerView = builder.recyclerView;
        // Loading and error texts come from resources. Empty and no-more texts come from the
        // builder and may be null, in which case those states draw nothing.
        loadingText = builder.activity.getString(R.string.xlistview_header_hint_loading);
        errorText = builder.activity.getString(R.string.net_error);
        emptyText = builder.emptyText;
        noMoreText = builder.noMoreText;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 15 sp converted to pixels with the activity's display metrics.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                builder.activity.getResources().getDisplayMetrics()));
        // Copied into finals so the anonymous touch listener can read them.
        final boolean enabled = builder.enabled;
        final View.OnClickListener retryListener = builder.retryListener;
        recyclerView.addItemDecoration(this);
        // The observer is attached only if the adapter is already set at build time. It reacts
        // only to full-change notifications (onChanged), not to range notifications.
        if (recyclerView.getAdapter() != null) {
            // 结果到了，列表有了内容，加载中的提示随之消失
            recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (state == LOADING && recyclerView.getAdapter().getItemCount() > 0) {
                        hide();
                    }
                }
            });
        }
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Any finger lift on the list while in error triggers the retry. Loading is shown
                // first, so a second tap before the result arrives cannot retry again.
                if (state == ERROR && enabled && retryListener != null && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    showLoading();
                    retryListener.onClick(rv);
                }
                // Returning false never intercepts, so the list still scrolls and its items still
                // get the touch.
                return false;
            }
        });
    }

    public void show() {
        showLoading();
    }

    public void showLoading() {
        setState(LOADING);
    }

    public void hideLoading() {
        setState(HIDDEN);
    }

    public void hide() {
        setState(HIDDEN);
    }

    public void showContent() {
        setState(HIDDEN);
    }

    public void showError() {
        setState(ERROR);
    }

    public void showEmpty() {
        setState(EMPTY);
    }

    public void showNoMore() {
        setState(NO_MORE);
    }

    public void showLoadMore() {
        setState(LOAD_MORE);
    }

    /** 出错时的提示（setMessage） */
    public EmptyStateView getErrorView() {
        // Returns this same decoration, so calling setMessage on the result changes the error text
        // directly.
        return this;
    }

    public void setMessage(String message) {
        errorText = message;
        // postInvalidate lets these setters run from threads other than the main one.
        recyclerView.postInvalidate();
    }

    private void setState(int state) {
        this.state = state;
        recyclerView.postInvalidate();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State s) {
        // LOAD_MORE reuses the loading text.
        String text = state == LOADING || state == LOAD_MORE ? loadingText
                : state == ERROR ? errorText
                : state == EMPTY ? emptyText
                : state == NO_MORE ? noMoreText : null;
        if (text != null) {
            // Bottom texts put the baseline one text size above the bottom edge; with height 1000
            // and 45 px text, y is 955. Centred texts put the baseline at half the height.
            float y = state == LOAD_MORE || state == NO_MORE ? parent.getHeight() - paint.getTextSize()
                    : parent.getHeight() / 2f;
            c.drawText(text, parent.getWidth() / 2f, y, paint);
        }
    }

    public interface ReloadListener {
        void reloadData();
    }

    public static class EmptyStateViewBuilder {
        private final Activity activity;
        private final RecyclerView recyclerView;
        /**
         * Defaults to true, so a retry listener on its own is enough to make error taps retry.
         */
        private boolean enabled = true;
        private View.OnClickListener retryListener;
        private String emptyText;
        private String noMoreText;

        public EmptyStateViewBuilder(Activity activity, RecyclerView recyclerView) {
            this.activity = activity;
            this.recyclerView = recyclerView;
        }

        /** 出错时能否点击重试 */
        public EmptyStateViewBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public EmptyStateViewBuilder setListener(View.OnClickListener listener) {
            retryListener = listener;
            return this;
        }

        public EmptyStateViewBuilder setRetryListener(View.OnClickListener listener) {
            // setListener, setRetryListener and setReloadListener all replace the same single
            // listener, so the last call wins.
            return setListener(listener);
        }

        public EmptyStateViewBuilder setReloadListener(final ReloadListener listener) {
            return setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is ignored; only reloadData is called.
                    listener.reloadData();
                }
            });
        }

        public EmptyStateViewBuilder setEmptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public EmptyStateViewBuilder setNoMoreText(String noMoreText) {
            this.noMoreText = noMoreText;
            return this;
        }

        public EmptyStateView build() {
            // Building has side effects: it attaches the decoration and listeners to the
            // RecyclerView, so each call adds another set.
            return new EmptyStateView(this);
        }
    }
}
