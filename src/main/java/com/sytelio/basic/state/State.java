package com.sytelio.basic.state;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One view of StateLayoutManager: its layout is inflated into the state container each time the
 * state is shown, and removed when another state replaces it.
 */
abstract class State {
    /**
     * @return the layout of this state
     */
    public abstract int onCreateView();

    /**
     * Called after the layout has been inflated into view (the state container).
     */
    public void onViewCreated(Context context, LinearLayout view) {
    }

    /**
     * Called when the state is left; removes its views from the container.
     */
    public void removeViews(LinearLayout view) {
        view.removeAllViews();
    }
}
