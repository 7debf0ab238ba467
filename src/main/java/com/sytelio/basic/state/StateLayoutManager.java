package com.sytelio.basic.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows one of the loading / empty / network states in a container LinearLayout of the screen, or
 * hides the container (showContent) so that the content shows.
 */
public class StateLayoutManager {
    private final Context mContext;
    private final LinearLayout mContainer;
    private final EmptyState mEmptyState;
    private final LoadingState mLoadingState;
    private final NetworkState mNetworkState;
    private State mCurrent;

    private StateLayoutManager(Builder builder) {
        mContext = builder.context;
        mContainer = builder.container;
        mEmptyState = builder.emptyState;
        mLoadingState = builder.loadingState;
        mNetworkState = builder.networkState;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(mLoadingState);
    }

    public void showEmpty() {
        show(mEmptyState);
    }

    public void showNetwork() {
        show(mNetworkState);
    }

    /**
     * Shows the empty state and returns it, so that its message can be set.
     */
    public EmptyState getEmptyState() {
        showEmpty();
        return mEmptyState;
    }

    /**
     * Shows the network state and returns it, so that its message can be set.
     */
    public NetworkState getNetworkState() {
        showNetwork();
        return mNetworkState;
    }

    private void show(State state) {
        if (state == mCurrent && (state != null || mContainer.getVisibility() == View.GONE)) {
            return;
        }
        if (mCurrent != null) {
            mCurrent.removeViews(mContainer);
        }
        mContainer.removeAllViews();
        mCurrent = state;
        if (state == null) {
            mContainer.setVisibility(View.GONE);
            return;
        }
        LayoutInflater.from(mContext).inflate(state.onCreateView(), mContainer, true);
        state.onViewCreated(mContext, mContainer);
        mContainer.setVisibility(View.VISIBLE);
    }

    public static class Builder {
        private final Context context;
        private final LinearLayout container;
        private EmptyState emptyState;
        private LoadingState loadingState;
        private NetworkState networkState;

        /**
         * @param container the LinearLayout the states are shown in
         */
        public Builder(Context context, LinearLayout container) {
            this.context = context;
            this.container = container;
        }

        public Builder emptyStateView(EmptyState state) {
            emptyState = state;
            return this;
        }

        public Builder loadingStateView(LoadingState state) {
            loadingState = state;
            return this;
        }

        public Builder networkStateView(NetworkState state) {
            networkState = state;
            return this;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }
}
