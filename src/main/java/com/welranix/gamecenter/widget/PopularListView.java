/*
 * Lays out the HorizontalListView's children in one row shifted by the running displayOffset,
 * gives children without layout params wrap-width, full-height params, and draws the focused child
 * after the others.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 热门游戏列表
 */

public class PopularListView extends HorizontalListView {

    public PopularListView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected LayoutParams getChildLayoutParams(final View childView) {
        // Existing params are returned unchanged.
        LayoutParams params = childView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
        }


        return params;
    }

    @Override
    protected void layoutChildren(final int pDx) {
        final int childCount = getChildCount();
        if (childCount > 0) {
            // displayOffset keeps the sum of every pDx, so the row stays scrolled between calls.
            // With offset 0, itemSpacing 10, no padding, leftOffset 0 and 100-pixel children, the
            // first child starts at -10 and the second at 100.
            displayOffset += pDx;
            int left = displayOffset - itemSpacing;
            for (int i = 0; i < childCount; i++) {
                final View childView = getChildAt(i);
                final int childLeft = left + childView.getPaddingRight() + childView.getPaddingLeft() + getPaddingLeft() + leftOffset;
                final int top = getPaddingTop();
                final int right = childLeft + childView.getMeasuredWidth();
                final int bottom = top + childView.getMeasuredHeight();
                childView.layout(childLeft, top, right, bottom);
                left += childView.getMeasuredWidth() + itemSpacing;
            }
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            // Skip the focused child here so the final draw call draws it exactly once.
            if (childView != getFocusedChild())
                drawChild(canvas, childView, childView.getDrawingTime());

        }
        // the focused child is drawn last so it stays on top
        final View focusedView = getFocusedChild();
        if (focusedView != null) {
            drawChild(canvas, focusedView, focusedView.getDrawingTime());
        }
    }
}
