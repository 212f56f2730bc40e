/*
 * Runnable that asks the recommend fragment to request the popular data again.
 */
package com.welranix.gamecenter.ui;

class RecommendRefreshRunnable implements Runnable {
	
	private final RecommendFragment fragment;
	
	RecommendRefreshRunnable(RecommendFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.requestPopular();
	}
}
