/*
 * Applies the i_* background at inflation: when IBackground finds any colour set, the layout keeps
 * it and installs the drawable for its initial selected flag, replacing any plain background.
 */
package com.sytelio.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose background comes from the i_* attributes (see IRelativeLayout); without them it keeps
 * its own background.
 */
public class ILinearLayout extends LinearLayout {
    /**
     * Set only when an i_* colour was found; stays null otherwise.
     */
    private IBackground mBackground;

    /**
     * Created from code there are no attributes, so no i_* background is read.
     */
    public ILinearLayout(Context context) {
        super(context);
    }

    public ILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        IBackground background = new IBackground(getContext(), attrs);
        if (background.isSet()) {
            mBackground = background;
            setBackground(background.build(background.selected));
        }
    }
}
