/*
 * Base adapter that puts header views ahead of one data list and leaves layout, binding, view type
 * and grid width of each data item to subclasses. Each adapter position is first checked against
 * the header count; below it the position picks a header, and at or above it the header count is
 * subtracted to get the data index. On a GridLayoutManager every header spans the full row.
 */
package com.tellelix.mvp.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T under optional header views (each a whole row). Positions given to getData and bind count the data
 * only, not the headers.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header views serve as the row views themselves; they are never inflated or bound.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<T> data = new ArrayList<>();

    public interface OnItemListener<T> {
        void onItem(View view, T item, int position);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Headers occupy positions 0 to size-1, so the new header sits at size-1.
        notifyItemInserted(headers.size() - 1);
    }

    public T getData(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        data.clear();
        // addData sends the notification, so a replace causes one full refresh.
        addData(list);
    }

    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void bind(View view, T item, int position);

    protected int getItemType(T item) {
        return 0;
    }

    /** Columns of a grid of spanCount that the item takes. */
    protected int getSpanSize(T item, int spanCount) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header i gets type -1-i (header 0 → -1, header 1 → -2), so data types must stay zero or
        // above for onCreateViewHolder to tell them apart.
        return position < headers.size() ? -1 - position : getItemType(data.get(position - headers.size()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses that mapping: type -2 gives header index 1.
        View view = viewType < 0 ? headers.get(-1 - viewType)
                : LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound; with 2 headers, adapter position 5 binds data item 3 and
        // passes 3 as its position.
        if (position >= headers.size()) {
            bind(holder.itemView, data.get(position - headers.size()), position - headers.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The lookup is installed only if a grid manager is already set when the adapter attaches.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take every column, and data items take the width the subclass
                    // returns.
                    return position < headers.size() ? manager.getSpanCount()
                            : BaseRecyclerAdapter.this.getSpanSize(data.get(position - headers.size()), manager.getSpanCount());
                }
            });
        }
    }
}
