/*
 * Gives each child added to the list a new focus listener tied to this hierarchy listener, and
 * clears it when the child is removed, so removed children no longer report focus changes to the
 * list.
 */
package com.welranix.gamecenter.widget;

import android.view.View;
import android.view.ViewGroup;

class HorizontalHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

	final HorizontalListView  listView;
	
	HorizontalHierarchyListener(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
		child.setOnFocusChangeListener(new HorizontalFocusListener(this));
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		child.setOnFocusChangeListener(null);
	}

}
