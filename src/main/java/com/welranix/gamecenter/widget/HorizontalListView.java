package com.welranix.gamecenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.metro.FocusHighlighter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A horizontally scrolling AdapterView. Only the items on screen exist as children, plus one wholly
 * past each edge for D-pad focus to move on to; children scrolled away are kept for reuse. Drags
 * and flings scroll the list (HorizontalGestureListener), which also turns taps into item clicks,
 * so the item views themselves should not be clickable. A focused item is scrolled into view and
 * drawn enlarged by a FocusHighlighter. XML attributes: leftOffset, itemSpacing.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * Set by the data observer; the next layout pass measures the rebound children again.
	 */
	boolean dataChanged;
	/**
	 * Whether the end of the data has been reached (the last item shown) since the last change.
	 */
	boolean dataEndNotified;
	/**
	 * Set when a touch only stopped a fling; that touch then clicks nothing.
	 */
	boolean touchBlocked;
	/**
	 * Adapter position of the first child.
	 */
	int firstPosition;
	/**
	 * Scroll position the next layout pass moves to; 0 shows the first item.
	 */
	int nextX;
	OnItemFocusChangeListener onItemFocusChangeListener;
	FocusHighlighter focusHighlighter;
	View.OnClickListener clickListener;
	GestureDetector gestureDetector;
	/**
	 * Left of the first child, measured from the left padding plus leftOffset.
	 */
	protected int displayOffset;
	protected int itemSpacing;
	protected int leftOffset;

	private int currentX;
	private int maxX = Integer.MAX_VALUE;
	private final Scroller scroller;
	private final DataSetObserver dataObserver = new HorizontalDataObserver(this);
	private final Runnable layoutRunnable = new HorizontalLayoutRunnable(this);
	private final List<Queue<View>> recycledViews = new ArrayList<Queue<View>>();
	private int heightMeasureSpec;
	private View pressedChild;
	private boolean touching;
	private int selectedPosition = INVALID_POSITION;
	private final EdgeEffect leftEdge;
	private final EdgeEffect rightEdge;
	private final Rect hitRect = new Rect();

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
			leftOffset = a.getDimensionPixelSize(R.styleable.HorizontalListView_leftOffset, 0);
			itemSpacing = a.getDimensionPixelSize(R.styleable.HorizontalListView_itemSpacing, 0);
			a.recycle();
		}
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		leftEdge = new EdgeEffect(context);
		rightEdge = new EdgeEffect(context);
		focusHighlighter = new FocusHighlighter(context);
		focusHighlighter.setHostView(this);
		setOnTouchListener(new HorizontalTouchListener(this));
		setOnHierarchyChangeListener(new HorizontalHierarchyListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		recycledViews.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycledViews.add(new LinkedList<View>());
			}
		}
		dataEndNotified = false;
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(selectedPosition - firstPosition);
	}

	/**
	 * The position of the focused item (the last one focused, once focus has left the list).
	 */
	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/**
	 * Focuses the item, which scrolls it into view. Only items that are laid out can be selected.
	 */
	@Override
	public void setSelection(int position) {
		View child = getChildAt(position - firstPosition);
		if (child != null) {
			child.requestFocus();
		}
	}

	/**
	 * Drops all children and scrolls back to the first item.
	 */
	void reset() {
		removeAllViewsInLayout();
		firstPosition = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		selectedPosition = INVALID_POSITION;
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
	}

	View getChildViewAt(int index) {
		return getChildAt(index);
	}

	/**
	 * Binds the child to the item at position again; a new view from the adapter takes its place.
	 * Children past the end of the data are left for the next layout pass to drop.
	 */
	void bindChildAt(int position, View child) {
		if (position >= adapter.getCount()) {
			return;
		}
		View view = adapter.getView(position, child, this);
		if (view != child) {
			int index = indexOfChild(child);
			removeViewInLayout(child);
			addChild(view, index);
		}
	}

	void clearPressedChild() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			pressedChild = null;
		}
	}

	/**
	 * Index of the child under the point, or -1.
	 */
	int getChildIndexAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	boolean handleDown(MotionEvent e) {
		// A touch during a fling stops it and does nothing else.
		touchBlocked = !scroller.isFinished();
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		clearPressedChild();
		if (!touchBlocked) {
			int index = getChildIndexAt((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
			}
		}
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	void setTouching(boolean touching) {
		this.touching = touching;
	}

	/**
	 * Told each change of scroll state; nothing here follows it.
	 */
	void setCurrentScrollState(ScrollState state) {
	}

	/**
	 * A drag past either end pulls that end's edge glow by the dragged distance.
	 */
	void handleScrollDelta(int delta) {
		if (nextX < 0) {
			leftEdge.onPull((float) Math.abs(delta) / getWidth());
			invalidate();
		} else if (nextX > maxX) {
			rightEdge.onPull((float) Math.abs(delta) / getWidth());
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// After super, so that a fling begun by this UP is already running.
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setTouching(false);
			clearPressedChild();
			leftEdge.onRelease();
			rightEdge.onRelease();
			if (scroller.isFinished()) {
				setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
		}
		return handled;
	}

	/**
	 * Records the focused item as the selection and scrolls it wholly into view.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		selectedPosition = firstPosition + indexOfChild(child);
		int delta = 0;
		if (child.getLeft() < getPaddingLeft()) {
			delta = child.getLeft() - getPaddingLeft();
		} else if (child.getRight() > getWidth() - getPaddingRight()) {
			delta = child.getRight() - (getWidth() - getPaddingRight());
		}
		if (delta != 0) {
			scroller.startScroll(nextX, 0, currentX + delta - nextX, 0);
			requestLayout();
		}
	}

	/**
	 * Layout params a child is measured with: its own, or wrap-content width and match-parent
	 * height.
	 */
	protected ViewGroup.LayoutParams getChildLayoutParams(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		return params;
	}

	private void measureItem(View child) {
		ViewGroup.LayoutParams params = getChildLayoutParams(child);
		int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
				getPaddingTop() + getPaddingBottom(), params.height);
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	private void addChild(View child, int index) {
		addViewInLayout(child, index, getChildLayoutParams(child), true);
		child.setFocusable(true);
		measureItem(child);
	}

	private View obtainChild(int position) {
		int type = adapter.getItemViewType(position);
		View convertView = type >= 0 && type < recycledViews.size() ? recycledViews.get(type).poll() : null;
		return adapter.getView(position, convertView, this);
	}

	private void recycleChild(int position, View child) {
		int type = adapter.getItemViewType(position);
		if (type >= 0 && type < recycledViews.size()) {
			recycledViews.get(type).offer(child);
		}
	}

	/**
	 * Right edge of the last child once the children are shifted by dx.
	 */
	private int childrenRight(int dx) {
		int right = getPaddingLeft() + leftOffset + displayOffset + dx - itemSpacing;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth() + itemSpacing;
		}
		return right;
	}

	/**
	 * Removes the children that the shift by dx moves out of view, keeping one wholly past each
	 * edge.
	 */
	private void removeHiddenChildren(int dx) {
		int left = getPaddingLeft() + leftOffset + displayOffset + dx;
		// Drops the first child while the second is wholly past the left edge too.
		while (getChildCount() > 1 && left + getChildAt(0).getMeasuredWidth() + itemSpacing
				+ getChildAt(1).getMeasuredWidth() <= 0) {
			View first = getChildAt(0);
			int width = first.getMeasuredWidth() + itemSpacing;
			removeViewInLayout(first);
			recycleChild(firstPosition, first);
			firstPosition++;
			displayOffset += width;
			left += width;
		}
		int right = childrenRight(dx);
		// Drops the last child while the one before it starts past the right edge.
		while (getChildCount() > 1 && right - getChildAt(getChildCount() - 1).getMeasuredWidth() - itemSpacing
				- getChildAt(getChildCount() - 2).getMeasuredWidth() >= getWidth()) {
			View last = getChildAt(getChildCount() - 1);
			right -= last.getMeasuredWidth() + itemSpacing;
			removeViewInLayout(last);
			recycleChild(firstPosition + getChildCount(), last);
		}
	}

	/**
	 * Adds children on both sides until one lies wholly past each edge or the data ends.
	 */
	private void fillChildren(int dx) {
		int count = adapter.getCount();
		int right = childrenRight(dx);
		int lastLeft = getChildCount() == 0 ? Integer.MIN_VALUE
				: right - getChildAt(getChildCount() - 1).getMeasuredWidth();
		while (lastLeft < getWidth() && firstPosition + getChildCount() < count) {
			View child = obtainChild(firstPosition + getChildCount());
			addChild(child, -1);
			lastLeft = right + itemSpacing;
			right = lastLeft + child.getMeasuredWidth();
		}
		int left = getPaddingLeft() + leftOffset + displayOffset + dx;
		while (firstPosition > 0 && getChildCount() > 0 && left + getChildAt(0).getMeasuredWidth() > 0) {
			firstPosition--;
			View child = obtainChild(firstPosition);
			addChild(child, 0);
			int width = child.getMeasuredWidth() + itemSpacing;
			displayOffset -= width;
			left -= width;
		}
	}

	/**
	 * Moves the children by dx (a change of displayOffset) and places them left to right, each
	 * itemSpacing after the previous one.
	 */
	protected void layoutChildren(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = getPaddingLeft() + leftOffset + displayOffset;
			int top = getPaddingTop();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				left += child.getMeasuredWidth() + itemSpacing;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (dataChanged) {
			dataChanged = false;
			if (firstPosition >= count) {
				reset();
			}
			while (firstPosition + getChildCount() > count) {
				removeViewInLayout(getChildAt(getChildCount() - 1));
			}
			for (int i = 0; i < getChildCount(); i++) {
				measureItem(getChildAt(i));
			}
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX < 0) {
			nextX = 0;
			if (!scroller.isFinished()) {
				leftEdge.onAbsorb((int) scroller.getCurrVelocity());
				scroller.forceFinished(true);
			}
		}
		int dx = currentX - nextX;
		removeHiddenChildren(dx);
		fillChildren(dx);
		// The end is known once the last item is a child: the scroll that aligns it to the right.
		boolean lastShown = firstPosition + getChildCount() == count;
		if (count == 0) {
			maxX = 0;
		} else if (lastShown) {
			maxX = Math.max(0, nextX + childrenRight(dx) - (getWidth() - getPaddingRight()));
		} else {
			maxX = Integer.MAX_VALUE;
		}
		if (nextX > maxX) {
			dx += nextX - maxX;
			nextX = maxX;
			if (!scroller.isFinished()) {
				rightEdge.onAbsorb((int) scroller.getCurrVelocity());
				scroller.forceFinished(true);
			}
			fillChildren(dx);
		}
		// A long jump fills through items it then passes; those go again now.
		removeHiddenChildren(dx);
		layoutChildren(dx);
		currentX = nextX;

		if (!scroller.isFinished()) {
			post(layoutRunnable);
		} else if (!touching) {
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		focusHighlighter.drawHighlight(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (!leftEdge.isFinished()) {
			int save = canvas.save();
			canvas.rotate(270);
			canvas.translate(-height - getPaddingTop(), 0);
			leftEdge.setSize(height, getWidth());
			if (leftEdge.draw(canvas)) {
				postInvalidate();
			}
			canvas.restoreToCount(save);
		}
		if (!rightEdge.isFinished()) {
			int save = canvas.save();
			canvas.rotate(90);
			canvas.translate(getPaddingTop(), -getWidth());
			rightEdge.setSize(height, getWidth());
			if (rightEdge.draw(canvas)) {
				postInvalidate();
			}
			canvas.restoreToCount(save);
		}
	}
}
