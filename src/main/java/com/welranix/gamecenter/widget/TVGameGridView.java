/*
 * Extends GridView for D-pad use: it listens to its own item selection so that one InnoIcon child
 * at a time is highlighted, and keeps selectedPosition and selectedView across focus loss so
 * refocusing restores the same item. Up and down go through moveSelection, which changes row and
 * smooth-scrolls by one row height plus the vertical spacing; left and right step by one item; the
 * menu key goes to the MenuItemClickListener. setFocusedListener must be called before keys
 * arrive, since onKeyDown calls that listener without a null check.
 */
package com.welranix.gamecenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Scroller;

import com.welranix.gamecenter.util.Logger;
import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.Field;

public class TVGameGridView extends GridView implements AdapterView.OnItemSelectedListener {

    /**
     * -1 until the grid first gains focus; onFocusChanged then picks position 0.
     */
    private int selectedPosition = -1;
    private View selectedView;
    protected Scroller scroller = new Scroller(getContext());
    /**
     * Added to a row's height when moveSelection scrolls by one row.
     */
    private int verticalSpacing = 0;
    private MenuItemClickListener menuItemClickListener;

    private FocusedListener focusedListener;

    public TVGameGridView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVGameGridView(final Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public TVGameGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Listening to itself lets onItemSelected move the highlight on every selection change.
        setOnItemSelectedListener(this);
        if (Build.VERSION.SDK_INT > 15) {
            verticalSpacing = this.getVerticalSpacing();
            Logger.debug("mTVVerticalSpacing:" + verticalSpacing);
        } else {
            // getVerticalSpacing() is not available before API 16, read the private field instead
            verticalSpacing = getIntField(this, "mVerticalSpacing");
            Logger.debug("mTVVerticalSpacing:" + verticalSpacing);
        }

    }

    /**
     * Reads a field declared on GridView by reflection; returns it only when positive and below
     * Integer.MAX_VALUE, and 0 otherwise, including when the lookup throws.
     */
    private static int getIntField(final Object object, final String name) {
        int single = 0;
        try {
            final Field field = GridView.class.getDeclaredField(name);
            field.setAccessible(true);
            single = (Integer) field.get(object);
            if (single > 0 && single < Integer.MAX_VALUE) {
                return single;
            }
        } catch (final Exception e) {
            L.e(e);
        }
        return 0;
    }

    @SuppressLint("NewApi")
    boolean moveSelection(final int direction) {

        final int currentSelection = getSelectedItemPosition();
        final int numColumns = getNumColumns();
        final int count = getCount();
        final int firstVisiblePosition = getFirstVisiblePosition();
        final int lastVisiblePosition = getLastVisiblePosition();
        final View selectedView = getSelectedView();
        // Row bounds come from integer division: with 4 columns, 10 items and selection 6, the row
        // runs from 4 to min(7, 9) = 7.
        final int currentRowStartIndex = (currentSelection / numColumns) * numColumns;
        final int currentRowEndIndex = Math.min((currentRowStartIndex + numColumns) - 1, count - 1);
        Logger.debug("-----------------------------------------------------------");
        Logger.debug("firstVisiblePosition:" + firstVisiblePosition);
        Logger.debug("lastVisiblePosition:" + lastVisiblePosition);
        Logger.debug("selectedPosition:" + currentSelection);
        Logger.debug("numColumns:" + numColumns);
        Logger.debug("-----------------------------------------------------------");
        boolean handled = false;
        switch (direction) {
            case FOCUS_UP:
                // Up moves only when not on the first row; from 6 it selects 2 and scrolls up one
                // row. On the first row it returns false, leaving the key to the caller.
                if (currentRowStartIndex > 0) {
                    final int destIndex = currentSelection - numColumns;
                    final int nextSelected = Math.max(0, destIndex);
                    setSelection(nextSelected);
                    if (selectedView != null)
                        smoothScrollBy(-(selectedView.getHeight() + verticalSpacing), 500);
                    handled = true;
                }
                break;
            case FOCUS_DOWN:
                // Down from 6 selects min(10, 9) = 9 because the next row is short. The scroll
                // uses the height of the view that was selected before the move.
                if (currentRowEndIndex < count - 1) {
                    final int nextSelected = Math.min(currentSelection + numColumns, count - 1);
                    setSelection(nextSelected);
                    if (selectedView != null)
                        smoothScrollBy(selectedView.getHeight() + verticalSpacing, 500);
                }
                // the key is consumed even on the last row
                handled = true;
                break;
        }
        return handled;
    }

    public boolean notifyMenuItemClick(final View view, final int position, final long id) {
        // Returns true only when a listener is set.
        final boolean handled = false;
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(this, view, position, id);
            return true;
        }
        return handled;
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        // Draws the selected child again on top of the others.
        final View selectedView = getSelectedView();
        if (selectedView != null) {
            drawChild(canvas, selectedView, selectedView.getDrawingTime());
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    public final MenuItemClickListener getOnMenuItemClickListener() {
        return menuItemClickListener;
    }

    @Override
    public void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        Logger.debug("onFocusChanged focused:" + focused + " direction:" + direction
                + " previouslyFocusedRect:" + previouslyFocusedRect);
        // Losing focus only removes the highlight; selectedPosition and selectedView are kept for
        // the next gain.
        if (!focused) {
            this.onNothingSelected(this);
        } else {
            // First focus: select position 0 and highlight the first attached child, which must be
            // an InnoIcon; with no children, selectedPosition stays -1.
            if (selectedPosition == -1) {
                setSelection(0);
                final View view = this.getChildAt(0);
                if (view != null) {
                    ((InnoIcon) view).setHighlighted(true);
                    selectedView = view;
                    selectedPosition = 0;
                }
            } else {
                setSelection(selectedPosition);
                ((InnoIcon) selectedView).setHighlighted(true);
            }
        }

    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

        Logger.debug("onItemSelected ... position:" + position);

        // Only InnoIcon views selected while the grid has focus move the highlight: the new view
        // is lit, the previous one cleared, and both fields updated. In other cases the grid only
        // redraws.
        if (view instanceof InnoIcon) {
            if (isFocused()) {
                final InnoIcon innoIcon = (InnoIcon) view;
                innoIcon.setHighlighted(true);
                if (selectedView != null) {
                    if (selectedView != view) {
                        ((InnoIcon) selectedView).setHighlighted(false);
                    }
                }
                selectedView = view;
                selectedPosition = position;
            }

        }


        this.postInvalidate();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Gets every key with the position from before the key is handled.
        focusedListener.onFocusedListener(keyCode, selectedPosition);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.hasNoModifiers()) {
                    return moveSelection(FOCUS_DOWN);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left steps back one unless already at 0, and the key is always consumed.
                if (selectedPosition > 0) {
                    final int nextSelection = selectedPosition - 1;
                    setSelection(nextSelection);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right steps forward only while the selection is before the last visible
                // position, so it stops at the last visible item; the key is always consumed.
                if (getSelectedItemPosition() < getLastVisiblePosition()) {
                    setSelection(selectedPosition + 1);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.hasNoModifiers()) {
                    return moveSelection(FOCUS_UP);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // When enabled, the selected view goes to the menu listener, with the adapter's
                // item id for an InnoIcon and the view's own id otherwise, and the key then also
                // reaches super; with no selected view it goes straight to super. A disabled grid
                // consumes the key.
                if (isEnabled()) {
                    final View focused = getSelectedView();
                    if (focused == null) {
                        return super.onKeyDown(keyCode, event);
                    }
                    if (focused instanceof InnoIcon) {
                        notifyMenuItemClick(focused, getSelectedItemPosition(), getSelectedItemId());
                        break;
                    }
                    notifyMenuItemClick(focused, getSelectedItemPosition(), focused.getId());
                    break;
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        Logger.debug("onNothingSelected ");
        // Clears the highlight but keeps selectedView, so onFocusChanged can restore it.
        if (selectedView != null) {
            ((InnoIcon) selectedView).setHighlighted(false);
        }
        this.postInvalidate();
    }

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY, final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX, final int maxOverScrollY, final boolean isTouchEvent) {

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void requestChildFocus(final View child, final View focused) {
        super.requestChildFocus(child, focused);
        Logger.debug("child:" + child.toString());
    }

    public void setFocusedListener(final FocusedListener focusedListener) {
        this.focusedListener = focusedListener;
    }

    public void setMenuItemClickListener(final MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }
}
