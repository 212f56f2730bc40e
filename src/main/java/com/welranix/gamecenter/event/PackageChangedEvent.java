/*
 * Pairs an integer change code (add, removed, replaced or deleted) with the Mine record it
 * concerns; both are set only through the constructor.
 */
package com.welranix.gamecenter.event;

import com.welranix.gamecenter.data.Mine;

public class PackageChangedEvent {

	public static final int GAME_CHANGED_TYPE_ADD = 0;
	public static final int GAME_CHANGED_TYPE_REMOVED = 1;
	public static final int GAME_CHANGED_TYPE_REPLACED = 2;
	public static final int GAME_CHANGED_TYPE_DELETED = 3;
	
	private int event;
	
	private Mine mine;
	
	/**
	 * Leaves the code at 0, which equals GAME_CHANGED_TYPE_ADD, and the Mine data null.
	 */
	public PackageChangedEvent() {
	}
	
	public PackageChangedEvent(int event, Mine mine) {
		this.mine = mine;
		this.event = event;
	}
	
	public Mine getData() {
		return mine;
	}
	
	public int getEvent() {
		return event;
	}

}
