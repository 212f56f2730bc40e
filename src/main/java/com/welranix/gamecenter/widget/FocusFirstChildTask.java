/*
 * Runnable that TVGridView.onFocusChanged posts when no item was focused yet. If the grid has any
 * child, it highlights the first one and records it as position 0.
 */
package com.welranix.gamecenter.widget;

import android.view.View;

class FocusFirstChildTask implements Runnable
{
    final TVGridView gridView;

    FocusFirstChildTask ( TVGridView gridView )
    {
        this.gridView = gridView;
    }

    @Override
    public void run ()
    {
        View view = gridView.getChildAt( 0 );
        if ( view != null )
        {
            gridView.setViewFocused( view, true );
            gridView.focusedView = view;
            gridView.focusedPosition = 0;
        }
    }
}
