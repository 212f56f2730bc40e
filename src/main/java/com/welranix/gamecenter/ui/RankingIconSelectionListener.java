/*
 * Focus listener for the ranking grid that tells an InnoIcon item whether it gained or lost focus;
 * other view types are ignored.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.widget.AdapterView;

import com.welranix.gamecenter.widget.InnoIcon;
import com.welranix.gamecenter.widget.OnItemFocusListener;

class RankingIconSelectionListener implements OnItemFocusListener {

	private final RankingListActivity activity;
	
	RankingIconSelectionListener(RankingListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemFocusChanged(View selectedView, int position, boolean hasFocus, AdapterView<?> adapterView) {
		// The position and the adapter view are not used.
		if (selectedView instanceof InnoIcon) {
			((InnoIcon)selectedView).updateSelection(hasFocus);
		}
	}

}
