/*
 * Loading state that supplies the base_loading layout. Its view setup and removal simply delegate
 * to LoadingState and add no behaviour of their own.
 */
package com.bratetra.duomi.base.state;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.state.LoadingState;

/**
 * 功能：请对照样式修改
 */

public class DefaultLoadingState extends LoadingState {

    @Override
    public int onCreateView() {
        return R.layout.base_loading;
    }

    @Override
    public void onViewCreated(Context context, LinearLayout view) {
        super.onViewCreated(context, view);
    }

    @Override
    public void removeViews(LinearLayout view) {
        super.removeViews(view);
    }

}
