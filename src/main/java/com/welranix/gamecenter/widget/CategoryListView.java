/*
 * Builds a vertical column of LeftMenuView children, one per adapter item, and stacks them top to
 * bottom in onLayout. Each child reports its focus changes to onFocusChanged, which records
 * selectedPosition and selectedView, marks that child selected and informs the
 * OnItemSelectListener. setCurrentItem and setSelection pick an item by index through the shared
 * selector field. onKeyDown turns DPAD center or Enter into a click on the child at
 * selectedPosition.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.welranix.gamecenter.StyleableAttrs;
import com.welranix.gamecenter.event.CustomFocusChangedListener;
import com.welranix.gamecenter.util.Logger;

/**
 * A vertical list of {@link LeftMenuView} items created from the
 * {@link BaseAdapter} associated with this view.
 */
public class CategoryListView extends ViewGroup implements CustomFocusChangedListener {
	private int selectedPosition;
	private View selectedView;
	private BaseAdapter adapter;
	private int spacing;
	private OnItemClickListener onItemClickListener;
	private OnItemSelectListener onItemSelectListener;
	private DataSetObserver dataSetObserver = new CategoryDataSetObserver(this);
	private int focusedIndex;

	public CategoryListView(Context context) {
		this(context, null);

	}

	public CategoryListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CategoryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray typedarray = context.obtainStyledAttributes(attrs, StyleableAttrs.HorizontalListView);
			spacing = typedarray.getDimensionPixelSize(3, 0);
			typedarray.recycle();
		}

	}

	/**
	 * Runs after super has stored the context, so getContext() works here; computeScroll steps
	 * this scroller.
	 */
	private Scroller scroller = new Scroller(getContext());

	public void refreshViews() {
		int childCount = getChildCount();
		// Detach from the old children first so removed views stop calling back into
		// onFocusChanged.
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view != null) {
				((LeftMenuView) view).setOnCustomFocusChangedListener(null);
			}
		}
		removeAllViews();
		// No convertView or parent is passed, so each child is built anew; every view the adapter
		// returns must be a LeftMenuView or the cast throws.
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			addView(view, i);
			((LeftMenuView) view).setOnCustomFocusChangedListener(this);
		}
	}

	public void setSelectedView(View view) {

		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child != view) {
				child.setSelected(false);
			} else {
				child.setSelected(true);
			}
		}
	}

	/**
	 * Returns true only when a click listener is set; only then are the click sound and
	 * accessibility event sent.
	 */
	public boolean dispatchItemClick(View view, int position, long id) {
		if (onItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			if (view != null)
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			onItemClickListener.onItemClick(this, view, position, id);

			return true;
		}

		return false;

	}

	/**
	 * Reports the current selectedPosition, so callers set it first; the view must be a
	 * LeftMenuView to supply its menu ID.
	 */
	public void notifyItemSelected(View view) {
		if (onItemSelectListener != null)
			onItemSelectListener.onItemSelector(this, view, selectedPosition, ((LeftMenuView) view).getMenuID());
	}

	@Override
	public void computeScroll() {

		// While the scroller animates, move to its current x with y held at 0 and post an
		// invalidate so the next frame continues.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void dispatchDraw(Canvas canvas) {

		super.dispatchDraw(canvas);
		if (getFocusedChild() != null) {
			drawChild(canvas, getFocusedChild(), getFocusedChild().getDrawingTime());

		}
	}

	@Override
	protected int getChildDrawingOrder(int count, int index) {

		// Swaps the focused child with the last drawing slot so it is drawn last; with count 5 and
		// focusedIndex 1, index 1 returns 4, index 4 returns 1 and the rest keep their order.
		if (count > 0 && focusedIndex != -1) {
			if (index == focusedIndex) {
				return count - 1;

			} else if (index == count - 1) {

				return focusedIndex;
			} else {
				return index;
			}
		}

		return index;
	}

	public final OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public final OnItemSelectListener getOnItemSelectListener() {
		return onItemSelectListener;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public View getSelectedView() {
		return selectedView;
	}

	public int getSelector() {
		return selector;
	}

	@Override
	public void onFocusChanged(View view, boolean hasFocus, int direction, Rect previouslyFocusedRect) {

		// Runs for focus gain and loss alike, and only for the four arrow directions. When the
		// previous focus rectangle starts at x 0, the focused child becomes the selected one;
		// otherwise focus returns to the remembered selected view, or to the child at selector if
		// none is remembered.
		switch (direction) {
		case View.FOCUS_LEFT:
		case View.FOCUS_UP:
		case View.FOCUS_RIGHT:
		case View.FOCUS_DOWN:
			if (previouslyFocusedRect != null && previouslyFocusedRect.left == 0) {
				selectedPosition = indexOfChild(view);
				notifyItemSelected(view);
				selectedView = view;
				setSelectedView(selectedView);

			} else {
				if (selectedView == null)
					selectedView = getChildAt(selector);
				if (selectedView != null) {
					selectedView.requestFocus();
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (isEnabled()) {
				// Clicks only with a valid position and an adapter, passing the position as the id
				// too; if these checks fail the key falls through to super, while a disabled list
				// consumes it.
				if (isClickable() && selectedPosition >= 0 && adapter != null && selectedPosition < adapter.getCount()) {
					View child = getChildAt(selectedPosition);
					if (child != null) {

						dispatchItemClick(child, selectedPosition, selectedPosition);
						child.setPressed(false);
					}
					setPressed(false);
					return true;
				}
				break;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child sits at the left padding with its top at paddingTop plus the heights of the
		// children before it; spacing is not added. With paddingTop 10 and two 60-pixel children,
		// the tops are 10 and 70.
		if (adapter != null) {
			int top = 0;
			int height = 0;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				int left = getPaddingLeft();
				int start = getPaddingTop();

				// children are stacked vertically below each other
				top = start + height;
				height += child.getMeasuredHeight();
				int measureWidth = child.getMeasuredWidth();
				int measureHeight = child.getMeasuredHeight();
				int layoutRig = left + measureWidth;
				int layoutBot = top + measureHeight;
				child.layout(left, top, layoutRig, layoutBot);
			}

		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children get this view's own specs; width is then the spec size in any mode, and height
		// is paddingTop plus each child's height and top padding. With paddingTop 5 and two
		// 60-pixel children with top padding 4, height is 5 + 64 + 64 = 133.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (heightMode == MeasureSpec.AT_MOST) {

		}
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int totalHeight = getPaddingTop();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int measureHeight = child.getMeasuredHeight();
			int paddingTop = child.getPaddingTop();
			totalHeight += measureHeight + paddingTop;
		}

		setMeasuredDimension(widthSpecSize, totalHeight);

	}

	@Override
	public void requestChildFocus(View child, View focused) {

		super.requestChildFocus(child, focused);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregister from the old adapter so it stops notifying this view; the new one is
		// registered without a null check.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataSetObserver);
		refreshViews();
		requestLayout();
	}

	public void setChildrenEnabled(boolean enabled) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			view.setEnabled(enabled);
		}
	}

	public void setCurrentItem(int value) {

		int count = getChildCount();
		// Clamps to 0..count-1: with 4 children, 7 becomes 3 and -2 becomes 0. Unlike
		// setSelection, it also updates selectedView and selectedPosition and notifies the select
		// listener.
		value = value < 0 ? 0 : value;
		value = Math.min(value, count - 1);
		selector = value;
		Logger.info("[CategoryListView]/setCurrentItem-> mSelectedTabIndex " + selector);
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			boolean isCurrentView = (i == selector);
			childView.setSelected(isCurrentView);
			if (isCurrentView) {
				selectedView = childView;
				selectedPosition = i;
				notifyItemSelected(selectedView);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		onItemSelectListener = listener;
	}

	public void setSelection(int position) {

		int count = getChildCount();
		position = position < 0 ? 0 : position;
		position = Math.min(position, count - 1);
		selector = position;
		Logger.info("[CategoryListView]/setCurrentItem-> mSelectedTabIndex " + selector);
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			boolean isCurrentView = i == selector;
			childView.setSelected(isCurrentView);
		}
	}

	/**
	 * Index last chosen by setCurrentItem or setSelection, 0 until then; onFocusChanged falls back
	 * to the child at this index.
	 */
	private int selector = 0;

}
