/*
 * Starts a new classify load task on each run, since an AsyncTask can execute only once.
 */
package com.welranix.gamecenter.ui;

class ClassifyFragmentLoadRunnable implements Runnable {

	private final ClassifyFragment fragment;
	
	ClassifyFragmentLoadRunnable(ClassifyFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		new ClassifyFragmentLoadTask(fragment).execute();
	}
}
