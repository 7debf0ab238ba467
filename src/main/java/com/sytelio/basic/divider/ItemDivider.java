package com.sytelio.basic.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a given colour between the cells of a grid (or the rows of a list): horizontalSpace
 * between columns, verticalSpace between rows, none at the outer edges.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public ItemDivider(int color, int horizontalSpace, int verticalSpace) {
        mPaint.setColor(color);
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        // Each column gives up the same width, so the cells stay equal.
        outRect.left = column * mHorizontalSpace / spanCount;
        outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
        outRect.top = position >= spanCount ? mVerticalSpace : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn under the cells, so only the gaps show the colour.
        c.drawRect(0, 0, parent.getWidth(), parent.getHeight(), mPaint);
    }
}
