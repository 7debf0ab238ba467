package com.sytelio.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose background comes from the i_* attributes (see IRelativeLayout); without them it keeps
 * its own background.
 */
public class ITextView extends TextView {
    private IBackground mBackground;

    public ITextView(Context context) {
        super(context);
    }

    public ITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ITextView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * Switches to the selected or the unselected i_* background.
     */
    public void selectedState(boolean selected) {
        if (mBackground != null) {
            setBackground(mBackground.build(selected));
        }
    }
}
