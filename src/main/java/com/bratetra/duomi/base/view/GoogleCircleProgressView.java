package com.bratetra.duomi.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning circular progress used as the pull-to-refresh indicator of list screens.
 */
public class GoogleCircleProgressView extends ProgressBar {

    public GoogleCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
