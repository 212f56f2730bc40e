/*
 * Dialog that shows a vertical column of buttons built from its menu items and reports which one
 * was clicked. Callers clear and add items, set the position, item id and listener, then call
 * showMenu, which rebuilds the buttons and shows the dialog. A click passes the button id, the
 * stored position and the item id to the listener, then dismisses the dialog.
 */
package com.welranix.gamecenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welranix.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Items take effect only on the next showMenu call. Adding items while the dialog is showing
	 * leaves the current buttons unchanged.
	 */
	private List<MenuItem> items ;
	private MenuDialogListener listener;
	private LinearLayout container;
	private int position;
	private long itemId;
	
	public MenuDialog(Context context) {
		this(context, R.style.Translucent_NoTitle);
	}

	public MenuDialog(Context context, int theme) {
		super(context, theme);
		items = new ArrayList<MenuItem>();
		container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu, null);
		setContentView(container);
	}
	
	public void clearItems() {
		items.clear();
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public void addItem(int id, String text) {
		items.add(new MenuItem(this, id, text));
	}
	
	public void setItemId(long id) {
		itemId = id;
	}
	
	public void setListener(MenuDialogListener listener) {
		this.listener = listener;
	}
	
	public void showMenu() {
		// Removing the old buttons first stops repeated showMenu calls from stacking duplicate
		// buttons.
		container.removeAllViews();
		for (MenuItem item : items) {
			Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.menu_button, null);
			// The button id is the menu item id, which is what onClick reports back. Two items
			// with the same id cannot be told apart.
			button.setId(item.getId());
			button.setText(item.getText());
			button.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.dp_220), 
					getContext().getResources().getDimensionPixelSize(R.dimen.dp_70));
			lp.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
			lp.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
			container.addView(button, lp);
		}
		show();
	}

	@Override
	public void onClick(View v) {
		// The listener is called directly, so setListener must come before any button can be
		// clicked.
		listener.onMenuClickListener(v.getId(), position, itemId);
		dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Menu and Back both close a showing dialog and consume the key. Any other key returns
		// false without being passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
			dismiss();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			dismiss();
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
