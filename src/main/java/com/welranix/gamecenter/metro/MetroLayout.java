/*
 * Lays out recommendation cards in a grid with a fixed number of rows, placing each card by
 * absolute margins computed from its cell coordinate. relayout is the single rebuild path, run
 * after inflation, by setAdapter once inflated, and on each adapter change through
 * MetroDataObserver. It sorts the items, asks the adapter for views and hands each
 * RecommendCardView to placeCard. Cards report focus changes back here to drive a shared
 * FocusHighlighter, which dispatchDraw paints over the children, and the last focused card is
 * remembered so that focus entering the layout returns to it.
 */
package com.welranix.gamecenter.metro;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.data.Coordinate;
import com.welranix.gamecenter.widget.RecommendCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MetroLayout<T extends Comparable<? super T>> extends FrameLayout
        implements View.OnFocusChangeListener {
    private int cellSize;
    private int spacing;
    private View focusedView;
    private MetroAdapter<T> adapter;

    private int rows = 2;
    private List<Queue<View>> columnQueues = new ArrayList<>();
    /**
     * Counts the wide cards already placed in the current pass; each one pushes every later card
     * right by extraWidth.
     */
    private int wideCardCount = 0;
    private float heightRatio = 0.7f;
    /**
     * Set only in onFinishInflate, so for a layout built in code setAdapter does not lay out; a
     * later data change does.
     */
    private boolean attached = false;
    private FocusHighlighter focusHighlighter;
    private float extraRatio = 0.118f;
    private int extraWidth = 0;

    public MetroLayout(Context context) {
        this(context, null);
    }

    public MetroLayout(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    private void initColumnQueues(int columns) {
        columnQueues.clear();
        for (int i = 0; i < columns; i++) {
            columnQueues.add(new LinkedList<View>());
        }
    }


    /**
     * Rebuilds every child from the adapter. Example: height 600, no padding, spacing 7, 2 rows
     * and ratio 0.7 give cellSize (600-7)*0.7/2 = 207 and extraWidth 600*0.7*0.118 = 49.
     */
    protected void relayout() {
        wideCardCount = 0;
        // Sizes depend on getHeight(), which is 0 before the view has been laid out.
        cellSize = (int) ((getHeight() - getPaddingTop() - getPaddingBottom() -
                spacing * (rows - 1)) * heightRatio / rows);
        extraWidth = (int) (getHeight() * heightRatio * extraRatio);
        Logger.info("mLayoutUnit:" + cellSize);
        // Every card is rebuilt from scratch; no views are reused between passes.
        removeAllViews();
        // With no adapter the layout is left empty.
        if (adapter == null) {
            return;
        }
        // Sorts the list returned by getItems() by T's natural order before any view is requested,
        // so cards are added in sorted order.
        Collections.sort(adapter.getItems());
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            // Views of any other type are dropped and never added.
            if (view instanceof RecommendCardView) {
                placeCard((RecommendCardView) view, ((RecommendCardView) view).getCoordinate());
            }
        }
        requestLayout();
    }

    public void init(Context context) {
        // init runs from the constructor and again from onFinishInflate; each call replaces the
        // highlighter and resets the column queues.
        spacing = context.getResources().getDimensionPixelSize(R.dimen.dp_7);
        focusHighlighter = new FocusHighlighter(getContext());
        // Disabling clipping lets children draw past their own bounds and into this layout's
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        initColumnQueues(1);
        focusHighlighter.setHostView(this);
        focusHighlighter.setUseHighlight(true);
    }

    /**
     * Takes effect only at the next relayout, through both cell sizing and the wide-card test.
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Width spans coordinate.w cells plus the gaps between them. Wide cards (height twice the
     * width, spanning all rows) also get extraWidth. Call this in item order so wideCardCount
     * counts only the cards placed before this one.
     */
    public void placeCard(RecommendCardView card, Coordinate coordinate) {
        // With rows 2, a card 1 wide and 2 tall counts as wide: cellSize 207, spacing 7 and
        // extraWidth 49 give it width 207+49 = 256 and height 2*207+7 = 421.
        boolean wide = coordinate.h / coordinate.w == 2.0f && coordinate.h == rows;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)
                (cellSize * coordinate.w + spacing * (coordinate.w - 1)) + ((wide) ? extraWidth : 0),
                (int) (cellSize * coordinate.h + spacing * (coordinate.h - 1)));
        // Each wide card placed earlier adds extraWidth, so after two wide cards a card at x 3
        // gets 3*207+2*7+2*49 = 733 plus the left padding.
        lp.leftMargin = (int) (getPaddingLeft() +
                cellSize * coordinate.x + spacing * (coordinate.x - 1) + wideCardCount * (extraWidth));
        lp.topMargin = (int) (getPaddingTop() +
                cellSize * coordinate.y + spacing * (coordinate.y - 1));
        lp.rightMargin = getPaddingRight();
        addView(card, lp);
        // Each card becomes focusable and reports focus to onFocusChange, which drives the
        // highlighter.
        card.setFocusable(true);
        card.setOnFocusChangeListener(this);
        Logger.info("-------------------------------");
        Logger.info("Card:" + card.toString());
        Logger.info("leftMargin:" + lp.leftMargin);
        Logger.info("topMargin:" + lp.topMargin);
        Logger.info("width:" + lp.width);
        Logger.info("height:" + lp.height);
        Logger.info("Coordinate:" + coordinate.toString());
        // Counted after placement so a wide card is not shifted by its own extra width.
        if (coordinate.h / coordinate.w == 2.0f && coordinate.h == rows) {
            wideCardCount++;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painted after the children so the frame and the enlarged card appear above their
        // neighbours.
        super.dispatchDraw(canvas);
        if (focusHighlighter != null) {
            focusHighlighter.drawHighlight(canvas);
        }
    }

    /**
     * Child order is placement order, so this is the first placed card; null when there are no
     * children.
     */
    public View getLeftmostChild() {
        return this.getChildAt(0);
    }

    public View getRightmostChild() {
        return this.getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(getContext());
        attached = true;
        if (adapter != null) {
            relayout();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusHighlighter != null) {
            if (hasFocus) {
                focusHighlighter.onFocused(v);
                // Any code holding the card can read the highlighter back through this tag.
                v.setTag(R.integer.tag_view_focused_host_view, focusHighlighter);
                // focusedView is kept after focus leaves, so onRequestFocusInDescendants can
                // return to this card.
                focusedView = v;
            } else {
                focusHighlighter.onUnfocused(v);
            }
        }
    }


    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        boolean result = true;
        // The last focused card gets the first chance; the children are scanned only when it is
        // missing or refuses focus.
        if (focusedView == null ||
                !focusedView.requestFocus(direction, previouslyFocusedRect)) {
            result = false;
            int index;
            int increment;
            int end;
            int count = getChildCount();
            // FOCUS_FORWARD is the bit with value 2: FOCUS_DOWN (130) and FOCUS_RIGHT (66) include
            // it and scan from the first child, while FOCUS_UP (33), FOCUS_LEFT (17) and
            // FOCUS_BACKWARD (1) scan from the last.
            if ((direction & FOCUS_FORWARD) != 0) {
                index = 0;
                increment = 1;
                end = count;
            } else {
                index = count - 1;
                increment = -1;
                end = -1;
            }
            for (int i = index; i != end; i += increment) {
                View child = getChildAt(i);
                if (child.requestFocus(direction, previouslyFocusedRect)) {
                    result = true;
                    break;
                }
            }
        }
        // False only when no card accepted focus, including when there are no children.
        return result;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    public void setAdapter(MetroAdapter<T> adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // trigger relayout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        if (attached) {
            relayout();
        }
    }

    /**
     * Field initializers run before the constructor body, so this observer exists before init and
     * before any setAdapter call, even though it is declared last.
     */
    private DataSetObserver dataObserver = new MetroDataObserver(this);
}
