package com.sytelio.basic.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List dividers.
 */
public class RecyclerDividerUtils {

    /**
     * A divider between the rows of a vertical list, drawn with the drawable (its height is the
     * divider's).
     */
    public static RecyclerView.ItemDecoration getDivider(Context context, int drawableId) {
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        return divider;
    }
}
