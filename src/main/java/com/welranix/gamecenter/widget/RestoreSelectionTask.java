/*
 * Runnable that TVGridView.onKeyDown posts 50 ms after a smooth scroll, to select pendingPosition.
 */
package com.welranix.gamecenter.widget;

class RestoreSelectionTask implements Runnable
{
    final TVGridView gridView;

    RestoreSelectionTask ( TVGridView gridView )
    {
        this.gridView = gridView;
    }

    @Override
    public void run ()
    {
        gridView.setSelection( gridView.pendingPosition );
    }
}
