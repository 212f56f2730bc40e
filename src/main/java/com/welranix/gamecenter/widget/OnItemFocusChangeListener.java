/*
 * Callback told when a list item view gains or loses focus, with its position and parent adapter
 * view.
 */
package com.welranix.gamecenter.widget;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemFocusChangeListener {
	void onItemFocusChange(View v, int position, boolean hasFocus, AdapterView<?> parent);
}
