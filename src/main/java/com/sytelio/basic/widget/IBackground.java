package com.sytelio.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.sytelio.basic.R;

/**
 * The i_* background attributes of the I* widgets (declared as styleable IRelativeLayout): rounded
 * rectangles with a selected and an unselected set of colours and strokes. A colour of 0 is unset.
 */
final class IBackground {
    final boolean selected;
    private final int radius;
    private final int[] selectedSet;   // pressed, normal, enabled, solid, strokeColor, strokeWidth
    private final int[] unselectedSet;

    IBackground(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IRelativeLayout);
        selected = a.getBoolean(R.styleable.IRelativeLayout_i_selected, true);
        radius = (int) a.getDimension(R.styleable.IRelativeLayout_i_radius_size, 0);
        selectedSet = new int[]{
                a.getColor(R.styleable.IRelativeLayout_i_pressed_color, 0),
                a.getColor(R.styleable.IRelativeLayout_i_normal_color, 0),
                a.getColor(R.styleable.IRelativeLayout_i_enabled_color, 0),
                a.getColor(R.styleable.IRelativeLayout_i_solid_color, 0),
                a.getColor(R.styleable.IRelativeLayout_i_stroke_color, 0),
                (int) a.getDimension(R.styleable.IRelativeLayout_i_stroke_width, 0)};
        unselectedSet = new int[]{
                a.getColor(R.styleable.IRelativeLayout_i_pressed_color_unselected, 0),
                a.getColor(R.styleable.IRelativeLayout_i_normal_color_unselected, 0),
                a.getColor(R.styleable.IRelativeLayout_i_enabled_color_unselected, 0),
                a.getColor(R.styleable.IRelativeLayout_i_solid_color_unselected, 0),
                a.getColor(R.styleable.IRelativeLayout_i_stroke_color_unselected, 0),
                (int) a.getDimension(R.styleable.IRelativeLayout_i_stroke_width_unselected, 0)};
        a.recycle();
    }

    /**
     * Whether any colour attribute is set; without one the view keeps its own background.
     */
    boolean isSet() {
        for (int i = 0; i < 5; i++) {
            if (selectedSet[i] != 0 || unselectedSet[i] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The background for the state: a state list (pressed, enabled, disabled) when any of those
     * colours is set, else the solid colour; null when nothing is set for the state.
     */
    Drawable build(boolean selectedState) {
        int[] s = selectedState ? selectedSet : unselectedSet;
        if (s[0] == 0 && s[1] == 0 && s[2] == 0) {
            return rect(s, s[3]);
        }
        StateListDrawable list = new StateListDrawable();
        if (s[0] != 0)
            list.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, rect(s, s[0]));
        if (s[1] != 0)
            list.addState(new int[]{android.R.attr.state_enabled}, rect(s, s[1]));
        if (s[2] != 0)
            list.addState(new int[]{}, rect(s, s[2]));
        return list;
    }

    private GradientDrawable rect(int[] s, int color) {
        if (color == 0) {
            return null;
        }
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(color);
        d.setStroke(s[5], s[4]);
        return d;
    }
}
