/*
 * A Material bottom sheet dialog pinned to one height. After the base onCreate, it sets the
 * sheet's peek height to that value. It then resizes the window to full width at the same height,
 * anchored to the bottom. A height of zero or less skips both steps and leaves the default sheet
 * behaviour.
 */
package com.bratetra.duomi.video.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bratetra.duomi.R;

public class FixedHeightBottomSheetDialog extends BottomSheetDialog {
    private int fixedHeight;
    public FixedHeightBottomSheetDialog(@NonNull Context context, int theme, int fixedHeight) {
        super(context, theme);
        this.fixedHeight = fixedHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Peek and window height share one value. For example, 600 px gives a collapsed sheet 600
        // px tall inside a 600 px window.
        setPeekHeight(fixedHeight);
        setMaxHeight(fixedHeight);
    }

    private void setPeekHeight(int height) {
        if (height <= 0) {
            return;
        }
        BottomSheetBehavior behavior = getBottomSheetBehavior();
        behavior.setPeekHeight(height);
    }

    private void setMaxHeight(int height) {
        if (height <= 0) {
            return;
        }
        // Width stays MATCH_PARENT, so only the height is fixed. Gravity BOTTOM keeps the
        // shortened window against the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 获取bottomSheetBehavior
     */
    private BottomSheetBehavior<View> getBottomSheetBehavior() {
        // BottomSheetBehavior.from throws if the found view does not carry a BottomSheetBehavior.
        return BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
    }
}
