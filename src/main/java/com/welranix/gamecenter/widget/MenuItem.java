/*
 * Fixed id and label pair for one menu button, with a reference to the dialog it was added to.
 */
package com.welranix.gamecenter.widget;

public class MenuItem {
	final MenuDialog menu;
	
	private int id;
	private String text;
	
	public MenuItem(MenuDialog menu, int id, String text) {
		this.menu = menu;
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
	
}
