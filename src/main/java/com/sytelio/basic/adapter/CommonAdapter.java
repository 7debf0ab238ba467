package com.sytelio.basic.adapter;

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
