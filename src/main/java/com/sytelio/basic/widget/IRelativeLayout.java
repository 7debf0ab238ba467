/*
 * A RelativeLayout that paints its own rounded-rectangle background from XML attributes, using two
 * separate palettes: one for the selected state and one for the unselected state. The attribute
 * constructor reads every colour and size, then calls selectedState. selectedState builds either a
 * StateListDrawable of pressed, enabled and fallback rectangles, or a single solid rectangle, and
 * installs it as the background. Both palettes share one corner radius, but each has its own
 * stroke width and stroke colour. A colour of 0 means "not set" everywhere, so fully transparent
 * black cannot be chosen as a fill.
 */
package com.sytelio.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sytelio.basic.R;

public class IRelativeLayout extends RelativeLayout {

    /**
     * Records which palette was last applied; isSelectedState returns it.
     */
    private boolean i_selected;
    private int i_normal_color;
    private int i_enabled_color;
    private int i_stroke_color;
    private int i_solid_color;
    private int i_pressed_color;
    private int i_radius_size;
    private int i_stroke_width;
    private int i_pressed_color_unselected;
    private int i_normal_color_unselected;
    private int i_enabled_color_unselected;
    private int i_stroke_color_unselected;
    private int i_solid_color_unselected;
    private int i_stroke_width_unselected;

    /**
     * Reads no attributes and never calls selectedState, so no background is set and i_selected
     * stays false until selectedState is called.
     */
    public IRelativeLayout(Context context) {
        super(context);
    }

    public IRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.IRelativeLayout);
            // Defaults to true, so a layout without this attribute starts with the selected
            // palette.
            i_selected = a.getBoolean(R.styleable.IRelativeLayout_i_selected, true);
            i_normal_color = a.getColor(
                    R.styleable.IRelativeLayout_i_normal_color, 0);
            i_enabled_color = a.getColor(
                    R.styleable.IRelativeLayout_i_enabled_color, 0);
            i_stroke_color = a.getColor(R.styleable.IRelativeLayout_i_stroke_color, 0);
            i_solid_color = a.getColor(R.styleable.IRelativeLayout_i_solid_color, 0);
            i_pressed_color = a.getColor(R.styleable.IRelativeLayout_i_pressed_color, 0);
            // getDimension returns pixels as a float, and the cast truncates toward zero, so 7.9px
            // becomes 7.
            i_radius_size = (int) a.getDimension(R.styleable.IRelativeLayout_i_radius_size, 0);
            i_stroke_width = (int) a.getDimension(R.styleable.IRelativeLayout_i_stroke_width, 0);
            i_pressed_color_unselected = a.getColor(R.styleable.IRelativeLayout_i_pressed_color_unselected, 0);
            i_normal_color_unselected = a.getColor(R.styleable.IRelativeLayout_i_normal_color_unselected, 0);
            i_enabled_color_unselected = a.getColor(R.styleable.IRelativeLayout_i_enabled_color_unselected, 0);
            i_stroke_color_unselected = a.getColor(R.styleable.IRelativeLayout_i_stroke_color_unselected, 0);
            i_solid_color_unselected = a.getColor(R.styleable.IRelativeLayout_i_solid_color_unselected, 0);
            i_stroke_width_unselected = (int) a.getDimension(R.styleable.IRelativeLayout_i_stroke_width_unselected, 0);
            a.recycle();
        }
        // Also runs when attrs is null; then every field is 0 or false, the unselected branch is
        // taken, and the background is set to null.
        selectedState(i_selected);
    }

    /**
     * Returns null for colour 0 so callers can leave that state out. The stroke always comes from
     * the selected-palette fields, whichever fill colour is passed.
     */
    private GradientDrawable getSolidRectDrawable(int radius, int color) {
        if (color == 0) {
            return null;
        }
        GradientDrawable solidRectDrawable = new GradientDrawable();
        solidRectDrawable.setCornerRadius(radius);
        solidRectDrawable.setColor(color);
        solidRectDrawable.setStroke(i_stroke_width, i_stroke_color);
        solidRectDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        return solidRectDrawable;
    }

    private StateListDrawable getStateListDrawable(Drawable pressedDrawable, Drawable normalDrawable) {
        // Returns null only when there is nothing to draw; otherwise the list holds only the
        // entries whose drawables exist.
        if (pressedDrawable == null && normalDrawable == null && i_enabled_color == 0) {
            return null;
        }
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry goes first because StateListDrawable picks the first entry that
        // matches, and an enabled pressed view also matches the plain state_enabled entry.
        // Reversing the order would hide the pressed colour.
        if (pressedDrawable != null)
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        if (normalDrawable != null)
            drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // The empty state set matches anything. Added last, it is only reached when no entry above
        // matches, as for a disabled view, which shows i_enabled_color.
        Drawable enabledSolidRectDrawable = getSolidRectDrawable(i_radius_size, i_enabled_color);
        if (enabledSolidRectDrawable != null)
            drawable.addState(new int[]{}, enabledSolidRectDrawable);
        return drawable;
    }

    /**
     * Same as getSolidRectDrawable, but the stroke width and colour come from the unselected
     * fields, while the radius stays shared.
     */
    private GradientDrawable getSolidRectDrawableUnselected(int radius, int color) {
        if (color == 0) {
            return null;
        }
        GradientDrawable solidRectDrawableUnselected = new GradientDrawable();
        solidRectDrawableUnselected.setCornerRadius(radius);
        if (color != 0) {
            solidRectDrawableUnselected.setColor(color);
        }
        solidRectDrawableUnselected.setStroke(i_stroke_width_unselected, i_stroke_color_unselected);
        solidRectDrawableUnselected.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        return solidRectDrawableUnselected;
    }

    /**
     * Mirrors getStateListDrawable, with the fallback entry taken from i_enabled_color_unselected.
     */
    private StateListDrawable getStateListDrawableUnselected(Drawable pressedDrawable, Drawable normalDrawable) {
        if (pressedDrawable == null && normalDrawable == null && i_enabled_color_unselected == 0) {
            return null;
        }
        StateListDrawable drawable = new StateListDrawable();
        if (pressedDrawable != null)
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        if (normalDrawable != null)
            drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        Drawable enabledSolidRectDrawable = getSolidRectDrawableUnselected(i_radius_size, i_enabled_color_unselected);
        if (enabledSolidRectDrawable != null)
            drawable.addState(new int[]{}, enabledSolidRectDrawable);
        return drawable;
    }

    /**
     * Example: selected, with only i_normal_color set. The pressed drawable is null, so the list
     * holds just the state_enabled entry, and a disabled view matches nothing and draws no
     * background.
     */
    public void selectedState(boolean selected) {

        if (selected) {
            // If any of the three state colours is set, i_solid_color is ignored for this palette.
            if (i_pressed_color != 0 || i_normal_color != 0 || i_enabled_color != 0)
                setBackgroundDrawable(getStateListDrawable(getSolidRectDrawable(i_radius_size, i_pressed_color), getSolidRectDrawable(i_radius_size, i_normal_color)));
            else
                setBackgroundDrawable(getSolidRectDrawable(i_radius_size, i_solid_color));
        } else {
            if (i_pressed_color_unselected == 0 && i_normal_color_unselected == 0 && i_enabled_color_unselected == 0) {
                setBackgroundDrawable(getSolidRectDrawableUnselected(i_radius_size, i_solid_color_unselected));
            } else {
                setBackgroundDrawable(getStateListDrawableUnselected(getSolidRectDrawableUnselected(i_radius_size, i_pressed_color_unselected), getSolidRectDrawableUnselected(i_radius_size, i_normal_color_unselected)));
            }
        }

        // Only this flag changes; View.setSelected is not called, so drawable selection states are
        // unaffected.
        i_selected = selected;
    }

    public boolean isSelectedState() {
        return i_selected;
    }

}
