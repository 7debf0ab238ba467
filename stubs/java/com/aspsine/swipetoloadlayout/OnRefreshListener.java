// Stands in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which is not served: the refresh callback.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
