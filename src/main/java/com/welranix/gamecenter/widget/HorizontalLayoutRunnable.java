/*
 * Runnable whose only effect is to request a new layout of the list it was built with.
 */
package com.welranix.gamecenter.widget;

class HorizontalLayoutRunnable implements Runnable {

	final HorizontalListView listView;
	
	HorizontalLayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void run() {
		listView.requestLayout();
	}

}
