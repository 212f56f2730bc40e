/*
 * TextView item for CategoryListView that passes each focus change on to a
 * CustomFocusChangedListener and measures to a fixed height, carrying a menu ID and a separate
 * selected flag.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.event.CustomFocusChangedListener;

public class LeftMenuView extends TextView {

    private CustomFocusChangedListener focusChangedListener;
    private long menuID;
    public LeftMenuView(final Context context) {
        this(context, null);
    }

    public LeftMenuView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftMenuView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public long getMenuID() {
        return menuID;
    }
    /**
     * Kept apart from View's own selected state; it is only stored and returned here.
     */
    private boolean menuSelected = false;

    public boolean getMenuSelected() {
        return menuSelected;
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction,
                                  final Rect previouslyFocusedRect) {
        // super runs first so the view's focus state is current when the listener reads it; with
        // no listener nothing more happens.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focusChangedListener != null) {
            focusChangedListener.onFocusChanged(this, focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        // Width is the spec size in any mode and height is always the dp_60 dimension, whatever
        // the text or the height spec.
        final int w = MeasureSpec.getSize(pWidthMeasureSpec);
        final int h = getResources().getDimensionPixelSize(R.dimen.dp_60);

        setMeasuredDimension(w, h);

    }

    public void setMenuID(final long menuID) {
        this.menuID = menuID;
    }

    public void setMenuSelected(final boolean menuSelected) {
        this.menuSelected = menuSelected;
    }

    /**
     * CategoryListView sets itself here when it creates the view and null before removing it.
     */
    public void setOnCustomFocusChangedListener(final CustomFocusChangedListener focusChangedListener) {
        this.focusChangedListener = focusChangedListener;
    }

}
