/*
 * Reacts to adapter data events for a HorizontalListView. A change raises the list's data-changed
 * flag and rebinds every visible child in place. An invalidation resets the list instead. Both
 * cases clear the end-of-data flag and the pressed child.
 */
package com.welranix.gamecenter.widget;

import android.database.DataSetObserver;
import android.view.View;

class HorizontalDataObserver extends DataSetObserver {

	final HorizontalListView listView;
	
	HorizontalDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onChanged() {
		listView.dataChanged = true;
		listView.dataEndNotified = false;
		listView.clearPressedChild();

        // Child i holds adapter position firstPosition + i. With firstPosition 5, the third child
        // (i = 2) is rebound to item 7.
        int i = 0;
        int count = listView.getChildCount();

        for (; i < count; ++i) {
            final View child = listView.getChildViewAt(i);
            listView.bindChildAt(listView.firstPosition + i, child);
        }

        listView.invalidate();
        listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.dataEndNotified = false;
		listView.clearPressedChild();
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}

}
