package com.sytelio.basic.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * List adapter of the framework: a BRVAH adapter over one item layout with the load-more module on,
 * so getLoadMoreModule() is always available. The list passed in is the adapter's data, not a copy.
 */
public abstract class CommonAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements LoadMoreModule {

    public CommonAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * In a ViewPager2 every row is a page, and the load-more row may not be one (pages must fill the pager): there
     * the next page of data is asked for when the last row is bound, so that it has come before the user swipes on.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getParent() instanceof ViewPager2) {
            getLoadMoreModule().setPreLoadNumber(2);
        }
    }

    /**
     * Called when the list is scrolled to its end while load-more is enabled. Setting a listener
     * enables load-more.
     */
    public void setOnMoreLoadListener(final OnMoreLoadListener listener) {
        getLoadMoreModule().setOnLoadMoreListener(listener == null ? null : listener::onLoadMore);
    }

    public interface OnMoreLoadListener {
        void onLoadMore();
    }
}
