/*
 * Pairs an event code, ADD_GAME or DELETE_GAME, with the DownloadTask it concerns; the no-argument
 * constructor leaves code 0, that is ADD_GAME, and a null task.
 */
package com.welranix.gamecenter.event;

import com.welranix.gamecenter.data.DownloadTask;

public class GameEvent {

	public static final int ADD_GAME = 0;
	public static final int DELETE_GAME = 1;
	private int event;
	
	private DownloadTask task;
	
	public GameEvent() {
	}
	
	public GameEvent(int event, DownloadTask task) {
		this.task = task;
		this.event = event;
	}
	
	public DownloadTask getData() {
		return task;
	}
	
	public int getEvent() {
		return event;
	}

}
