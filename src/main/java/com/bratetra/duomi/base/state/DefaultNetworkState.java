/*
 * Network-error state backed by the base_network layout. The retry listener reaches NetworkState
 * through the constructor, and onViewCreated makes a tap anywhere on the error area call that
 * listener's onRetry. All three showNetwork overloads are empty, so messages and icons passed to
 * them change nothing on screen.
 */
package com.bratetra.duomi.base.state;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.state.NetworkState;
import com.sytelio.basic.state.OnRetryListener;

/**
 * 功能：请对照样式修改
 */

public class DefaultNetworkState extends NetworkState {
    private LinearLayout ll_network;
    private TextView tv_message;

    @Override
    public int onCreateView() {
        return R.layout.base_network;
    }

    public DefaultNetworkState(OnRetryListener listener) {
        super(listener);
    }

    @Override
    public void onViewCreated(Context context, LinearLayout view) {
        super.onViewCreated(context, view);
        tv_message = view.findViewById(R.id.tv_message);
        ll_network = view.findViewById(R.id.ll_network);
        ll_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is the field NetworkState keeps from the constructor; when it is null,
                // taps do nothing.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    @Override
    public void showNetwork(String... msg) {

    }

    @Override
    public void showNetwork(int id, String... msg) {

    }

    @Override
    public void showNetwork(int id) {

    }

}
