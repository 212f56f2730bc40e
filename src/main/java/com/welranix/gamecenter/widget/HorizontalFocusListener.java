/*
 * Forwards a list child's focus changes to the list's item focus listener and to its focus
 * highlighter. It reaches the list through the hierarchy listener that created it.
 */
package com.welranix.gamecenter.widget;

import android.view.View;

import com.welranix.gamecenter.R;

class HorizontalFocusListener implements View.OnFocusChangeListener {
	
	final HorizontalHierarchyListener hierarchyListener;
	
	HorizontalFocusListener(HorizontalHierarchyListener hierarchyListener) {
		this.hierarchyListener  = hierarchyListener;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The position passed is the list's selected item position, which need not be the position
		// of the view whose focus changed.
		if (hierarchyListener.listView.onItemFocusChangeListener != null) {
			hierarchyListener.listView.onItemFocusChangeListener.onItemFocusChange(view, 
					hierarchyListener.listView.getSelectedItemPosition(),
					hasFocus, hierarchyListener.listView);
		}
		if (hierarchyListener.listView.focusHighlighter != null) {
			if (hasFocus) {
				hierarchyListener.listView.focusHighlighter.onFocused(view);
				// The highlighter is stored in the view's tag only when focus is gained. Losing
				// focus leaves the tag in place.
				view.setTag(R.integer.tag_view_focused_host_view,
						hierarchyListener.listView.focusHighlighter);
			} else {
				hierarchyListener.listView.focusHighlighter.onUnfocused(view);
			}
		}
	}

}
