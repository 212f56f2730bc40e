/*
 * GridView for remote-control navigation that tracks one focused item, draws a FocusHighlighter
 * over it, and forwards download updates to InnoIcon children with a matching id. The grid is its
 * own OnItemSelectedListener: onItemSelected and onNothingSelected move focus state through
 * setViewFocused, which notifies the OnItemFocusListener and the highlighter. focusedView and
 * focusedPosition survive focus loss, so onFocusChanged can restore the last item, or post
 * FocusFirstChildTask when none was focused yet. onKeyDown computes pendingPosition for D-pad keys
 * and reports it to the FocusedListener. For moves that stay inside the data it smooth-scrolls
 * there and posts RestoreSelectionTask to select the target; MENU goes to the MenuClickListener.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.metro.FocusHighlighter;

public class TVGridView extends GridView implements AdapterView.OnItemSelectedListener
{
    /**
     * Receives the key code and pendingPosition for each key that reaches the end of onKeyDown.
     */
    private FocusedListener focusedListener;

    private OnItemFocusListener itemFocusListener = null;

    private FocusHighlighter focusHighlighter;

    private MenuClickListener menuItemClickListener;

    /**
     * Kept after focus leaves the grid so onFocusChanged can re-highlight it. It is set by
     * onItemSelected and FocusFirstChildTask.
     */
    View focusedView; // 当前获得焦点的View

    /**
     * -1 means no item was focused yet, which makes onFocusChanged post FocusFirstChildTask;
     * otherwise it is the adapter position to reselect.
     */
    int focusedPosition = -1; // 当前获得焦点的过的子View

    /**
     * Written by onKeyDown and read by RestoreSelectionTask. It keeps its previous value when a
     * key yields no new target, and is -1 before any move.
     */
    int pendingPosition = -1; // 即将获得焦点的子View

    public TVGridView ( Context context )
    {
        this( context, null );
    }

    public TVGridView ( Context context , AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public TVGridView ( Context context , AttributeSet attrs , int defStyle )
    {
        super( context, attrs, defStyle );
        // Registers the grid as its own AdapterView listener, which setOnItemFocusListener does
        // not replace.
        setOnItemSelectedListener( this );
        focusHighlighter = new FocusHighlighter( getContext() );
        focusHighlighter.setHostView( this );
        focusHighlighter.setUseHighlight( true );
        // With clipping of children and padding off, children and the highlight may draw beyond
        // their bounds and into the padding.
        setClipChildren( false );
        setClipToPadding( false );
    }

    /**
     * Scans only attached children, so an item scrolled off screen is not updated. Every child
     * whose id matches is updated.
     */
    public void refreshIconById ( long id )
    {
        int childCount = getChildCount();
        for ( int i = 0 ; i < childCount ; i++ )
        {
            View view = getChildAt( i );
            if ( view instanceof InnoIcon )
            {
                if ( id == ((InnoIcon) view).getIconId() )
                {
                    ((InnoIcon) view).onDownloadCompleted();
                }
            }
        }
    }

    /**
     * Same scan as refreshIconById, passing progress to each matching InnoIcon.
     */
    public void setIconProgressById ( long id , int progress )
    {
        int childCount = getChildCount();
        for ( int i = 0 ; i < childCount ; i++ )
        {
            View view = getChildAt( i );
            if ( view instanceof InnoIcon )
            {
                if ( id == ((InnoIcon) view).getIconId() )
                {
                    ((InnoIcon) view).updateProgress( progress );
                }
            }
        }
    }

    /**
     * The position reported to the listener is the grid's current selection, not one derived from
     * v.
     */
    public void setViewFocused ( View v , boolean focused )
    {
        if ( itemFocusListener != null )
        {
            itemFocusListener
                    .onItemFocusChanged( v, getSelectedItemPosition(), focused, this );
        }

        if ( focusHighlighter != null )
        {
            if ( focused )
            {
                focusHighlighter.onFocused( v );
                // Stores the highlighter on the view under tag_view_focused_host_view; the unfocus
                // branch does not clear this tag.
                v.setTag( R.integer.tag_view_focused_host_view, focusHighlighter );
            }
            else
            {
                focusHighlighter.onUnfocused( v );
            }
        }
    }

    /**
     * Returns true only when a MenuClickListener is set; onKeyDown ignores the result.
     */
    public boolean dispatchMenuClick ( View view , int position , long id )
    {
        boolean handled = false;
        if ( menuItemClickListener != null )
        {
            menuItemClickListener.onMenuClick( this, view, position, id );
            handled = true;
        }
        return handled;
    }

    /**
     * Same scan as refreshIconById, marking each matching InnoIcon as failed.
     */
    public void setIconFailedById ( long id )
    {
        int childCount = getChildCount();
        for ( int i = 0 ; i < childCount ; i++ )
        {
            View view = getChildAt( i );
            if ( view instanceof InnoIcon )
            {
                if ( id == ((InnoIcon) view).getIconId() )
                {
                    ((InnoIcon) view).onDownloadFailed();
                }
            }
        }
    }

    /**
     * Same scan as refreshIconById, pausing each matching InnoIcon.
     */
    public void stopIconById ( long id )
    {
        int childCount = getChildCount();
        for ( int i = 0 ; i < childCount ; i++ )
        {
            View view = getChildAt( i );
            if ( view instanceof InnoIcon )
            {
                if ( id == ((InnoIcon) view).getIconId() )
                {
                    ((InnoIcon) view).onDownloadPaused();
                }
            }
        }
    }

    /**
     * Same scan as refreshIconById, toggling each matching InnoIcon.
     */
    public void toggleDownloadById ( long id )
    {
        int childCount = getChildCount();
        for ( int i = 0 ; i < childCount ; i++ )
        {
            View view = getChildAt( i );
            if ( view instanceof InnoIcon )
            {
                if ( id == ((InnoIcon) view).getIconId() )
                {
                    ((InnoIcon) view).toggleDownload();
                }
            }
        }
    }

    /**
     * Replaces the default child drawing, since super.dispatchDraw is not called. While the grid
     * has focus, this loop skips the selected child. Without focus, every child is drawn.
     * drawHighlight runs last, on top of all children.
     */
    @Override
    public void dispatchDraw ( Canvas canvas )
    {
        View view = getSelectedView();
        int childCount = getChildCount();
        for ( int i = 0 ; i < childCount ; i++ )
        {
            View child = getChildAt( i );
            if ( view != child || !hasFocus() )
            {
                drawChild( canvas, child, child.getDrawingTime() );
            }
        }

        // Calling onFocused or onUnfocused on every draw keeps the highlighter in step with the
        // grid's focus state.
        if ( view != null )
        {
            if ( hasFocus() )
            {
                focusHighlighter.onFocused( view );
            }
            else
            {
                focusHighlighter.onUnfocused( view );
            }
        }
        focusHighlighter.drawHighlight( canvas );
    }

    public final MenuClickListener getOnMenuItemClickListener ()
    {
        return menuItemClickListener;
    }

    @Override
    public void onFocusChanged ( boolean gainFocus , int direction ,
            Rect previouslyFocusedRect )
    {
        super.onFocusChanged( gainFocus, direction, previouslyFocusedRect );
        Logger.debug( "onFocusChanged focused:" + gainFocus + " direction:" + direction
                + " previouslyFocusedRect:" + previouslyFocusedRect );
        if ( !gainFocus )
        {
            // Losing focus unhighlights the item through onNothingSelected but keeps focusedView
            // and focusedPosition for a later restore.
            onNothingSelected( this );
        }
        else
        {
            // On first focus, FocusFirstChildTask runs after 500 ms.
            if ( focusedPosition == -1 )
            {
                postDelayed( new FocusFirstChildTask( this ), 500 );
            }
            else
            {
                // On later focus, the remembered position is reselected and the remembered view
                // re-highlighted. focusedView is non-null here because both fields are always set
                // together with a non-null view.
                setSelection( focusedPosition );
                setViewFocused( focusedView, true );
            }
        }
    }

    @Override
    public void onItemSelected ( AdapterView <?> view , View v , int position , long id )
    {
        Logger.debug( "onItemSelected ... position:" + position );
        // Only InnoIcon items update focus state, and only while the grid itself holds focus;
        // other selections just trigger a redraw.
        if ( v instanceof InnoIcon && isFocused() )
        {
            // 焦点切换到另一个子View时，先取消之前的焦点
            if ( focusedView != null && focusedView != v )
            {
                setViewFocused( focusedView, false );
            }

            setViewFocused( v, true );

            focusedView = v;
            focusedPosition = position;
        }
        // Redrawing reruns dispatchDraw, so the highlight follows the new selection.
        postInvalidate();
    }

    @Override
    public boolean onKeyDown ( int keyCode , KeyEvent event )
    {
        // With no selection this is -1, and since -1/4 truncates to 0, topPos becomes 0. With 4
        // columns and 10 items, DOWN then targets 3 and is allowed.
        int selectPos = getSelectedItemPosition();
        int columns = getNumColumns();
        // Without an adapter count is 0, which makes bottomPos -1, so no D-pad move passes its
        // canMove test.
        int count = (getAdapter() == null) ? 0 : getAdapter().getCount();
        // topPos and bottomPos bound the selected row. Example with 4 columns, 10 items and
        // selection 6: topPos 4, bottomPos 7. UP targets 2, RIGHT 7, LEFT 5. DOWN targets 9, but
        // canMove is false since 6 + 4 > 9.
        int topPos = selectPos / columns * columns;
        int bottomPos = Math.min( topPos + columns - 1, count - 1 );

        boolean canMove = false;

        switch ( keyCode )
        {

        case KeyEvent.KEYCODE_DPAD_DOWN:
            // DOWN changes the target only when the selected row is not the last, clamping it to
            // the last item. With 4 columns, 10 items and selection 5, the target is 9 and canMove
            // is true because 9 <= 9.
            pendingPosition = (bottomPos < count - 1) ? Math.min( selectPos + columns,
                    count - 1 ) : pendingPosition;
            // The exact cell below must exist. A short last row therefore blocks the move even
            // though the clamped target is still reported to the FocusedListener.
            canMove = selectPos + columns <= count - 1;
            break;

        case KeyEvent.KEYCODE_DPAD_UP:
            // From the top row, UP keeps the previous target; otherwise it moves one row up.
            pendingPosition = (topPos > 0) ? Math.max( 0, selectPos - columns )
                    : pendingPosition;
            canMove = selectPos - columns >= 0;
            break;

        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // For any valid selection, selectPos <= bottomPos holds, so RIGHT targets the next
            // item and crosses row ends. With 4 columns, selection 3 targets 4.
            pendingPosition = (selectPos <= bottomPos) ? Math
                    .min( selectPos + 1, count - 1 ) : pendingPosition;
            canMove = selectPos + 1 <= count - 1;
            break;

        case KeyEvent.KEYCODE_DPAD_LEFT:
            // For any valid selection, selectPos >= topPos holds, so LEFT targets the previous
            // item and crosses row ends. With 4 columns, selection 4 targets 3.
            pendingPosition = (selectPos >= topPos) ? Math
                    .max( 0, selectPos - 1 ) : pendingPosition;
            canMove = selectPos - 1 >= 0;
            break;

        case KeyEvent.KEYCODE_MENU:
            // A disabled grid consumes MENU without dispatching it. With no selected view, MENU
            // goes to GridView's default handling.
            if ( isEnabled() )
            {
                View view = getSelectedView();
                if ( view == null )
                {
                    return super.onKeyDown( keyCode, event );
                }
                else if ( view instanceof InnoIcon )
                {
                    // InnoIcon items report the adapter's item id. Other views report their view
                    // id, which ClassifyCardAdapter sets to the row id.
                    dispatchMenuClick( view, getSelectedItemPosition(),
                            getSelectedItemId() );
                }
                else
                {
                    dispatchMenuClick( view, getSelectedItemPosition(), view.getId() );
                }
                // canMove stays false after MENU, so the key still reaches the FocusedListener and
                // then super.onKeyDown.
                break;
            }
            else
            {
                return true;
            }

        default:
            break;
        }

        // Also called for non-D-pad keys and for rejected moves, with a pendingPosition that may
        // be unchanged.
        if ( focusedListener != null )
        {
            focusedListener.onFocusedListener( keyCode, pendingPosition );
        }

        // For an allowed move, the grid scrolls itself, selects the target 50 ms later, and
        // returns true without calling super, so GridView's own arrow handling does not run.
        if ( canMove )
        {
            smoothScrollToPosition( pendingPosition );
            postDelayed( new RestoreSelectionTask( this ), 50 );
            return true;
        }
        // Blocked moves and all other keys fall through to GridView's default handling.
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public void onNothingSelected ( AdapterView <?> list )
    {
        Logger.debug( "onNothingSelected " );
        // The remembered view is unhighlighted, but focusedView and focusedPosition stay set, so
        // regaining focus restores them.
        if ( focusedView != null )
        {
            setViewFocused( focusedView, false );
        }
        postInvalidate();
    }

    @Override
    public void requestChildFocus ( View child , View focused )
    {
        super.requestChildFocus( child, focused );
    }

    public void setFocusedListener ( FocusedListener focusedListener )
    {
        this.focusedListener = focusedListener;
    }

    public void setFocusedViewId ( int viewId )
    {
        focusHighlighter.setFocusViewId( viewId );
    }

    public void setMenuItemClickListener ( MenuClickListener listener )
    {
        menuItemClickListener = listener;
    }

    public void setOnItemFocusListener ( OnItemFocusListener listener )
    {
        // Passing null stops notifications, since setViewFocused checks for null.
        itemFocusListener = listener;
    }

}
