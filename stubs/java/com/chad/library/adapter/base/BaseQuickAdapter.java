// Stand-in for the BaseRecyclerViewAdapterHelper library (not served by any registry), written
// from this module's calls: a RecyclerView adapter over a data list, with one footer view after
// the data and expandable rows (expand inserts an item's sub items after it, collapse removes them).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int FOOTER_VIEW = 0x00000555;

    protected List<T> mData;
    private View footerView;

    public BaseQuickAdapter(List<T> data) {
        mData = data;
    }

    protected abstract void convert(K helper, T item);

    protected abstract int getDefItemViewType(int position);

    protected abstract int getLayoutId(int viewType);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding to an already bound list is skipped silently here, where the library throws.
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    public void addFooterView(View footer) {
        // A second call replaces the footer here; the library stacks footers in one layout row.
        footerView = footer;
        notifyItemInserted(mData.size());
    }

    @Override
    public int getItemCount() {
        return mData.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() ? FOOTER_VIEW : getDefItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return (K) new BaseViewHolder(footerView);
        }
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != FOOTER_VIEW) {
            convert(holder, mData.get(position));
        }
    }

    /** Inserts the item's sub items after it; returns how many. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate, boolean shouldNotify) {
        IExpandable<T> item = (IExpandable<T>) mData.get(position);
        if (item.isExpanded() || item.getSubItems() == null) {
            return 0;
        }
        mData.addAll(position + 1, item.getSubItems());
        item.setExpanded(true);
        // animate is ignored here; the library uses it to choose between a ranged notify and a
        // full refresh.
        if (shouldNotify) {
            notifyItemRangeInserted(position + 1, item.getSubItems().size());
        }
        return item.getSubItems().size();
    }

    /** Removes the item's sub items that follow it; returns how many. */
    @SuppressWarnings("unchecked")
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        IExpandable<T> item = (IExpandable<T>) mData.get(position);
        if (!item.isExpanded() || item.getSubItems() == null) {
            return 0;
        }
        int count = 0;
        while (position + 1 < mData.size() && item.getSubItems().contains(mData.get(position + 1))) {
            mData.remove(position + 1);
            count++;
        }
        item.setExpanded(false);
        if (shouldNotify) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }
}
