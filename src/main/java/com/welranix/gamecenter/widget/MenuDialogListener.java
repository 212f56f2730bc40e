/*
 * Callback that receives the clicked button's menu item id, plus the position and item id that
 * were set on the dialog.
 */
package com.welranix.gamecenter.widget;

public interface MenuDialogListener {
	void onMenuClickListener(int id, int position, long itemId);
}
