/*
 * Text for a UI element: a name and whether to display it.
 */
package com.welranix.gamecenter.data;

public class UiText {
	public boolean display;
	public String name;
}
