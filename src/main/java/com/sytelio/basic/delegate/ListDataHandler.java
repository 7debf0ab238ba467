package com.sytelio.basic.delegate;

import com.sytelio.basic.adapter.CommonAdapter;

import java.util.List;

/**
 * Default paging of the delegates for a response that is itself the page (a List).
 */
final class ListDataHandler {
    private ListDataHandler() {
    }

    /**
     * A refresh replaces data and re-enables load-more; a next page is appended. A refresh shorter
     * than pageSize, or an empty next page, is the last page: load-more is switched off. Any other
     * page completes the load-more.
     *
     * @return true when a refresh brought no rows (the list is empty)
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static boolean handle(CommonAdapter adapter, List data, Object response, boolean isRefresh, int pageSize) {
        if (!(response instanceof List)) {
            return false;
        }
        List page = (List) response;
        if (isRefresh) {
            data.clear();
        }
        data.addAll(page);
        if (isRefresh) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        if ((isRefresh && page.size() < pageSize) || (!isRefresh && page.isEmpty())) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        adapter.notifyDataSetChanged();
        return isRefresh && page.isEmpty();
    }
}
