/*
 * Draws a thin light-grey separator after each RecyclerView item. getItemOffsets reserves
 * dividerSize pixels on one side of every child, and onDraw paints a filled rectangle of the same
 * thickness on that side. Both methods branch on the same orientation test, so they always pick
 * the same side.
 */
package com.solranex.ceramicgiftpurchasing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line between RecyclerView items: HORIZONTAL draws lines under items (a vertical
 * list), VERTICAL draws lines to their right (a horizontal list).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int orientation;
    private final int dividerSize;

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        // Screen density rounded to whole pixels, at least one: density 2.75 gives 3.25, which is
        // 3; density 0.4 gives 0.9, which is 0 and becomes 1, so the line never vanishes.
        this.dividerSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density + 0.5f));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than LinearLayoutManager.HORIZONTAL falls to the right-side
        // gap, the same fallback onDraw uses.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The top edge sits past the child's bottom margin, and the line spans the
                // parent's width less its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
