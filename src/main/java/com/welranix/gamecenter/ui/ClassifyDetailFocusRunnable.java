/*
 * Runnable that gives input focus to the classify detail grid, reached through the task's
 * activity.
 */
package com.welranix.gamecenter.ui;

class ClassifyDetailFocusRunnable implements Runnable {

	private final ClassifyDetailCategoryTask task;
	
	ClassifyDetailFocusRunnable(ClassifyDetailCategoryTask task){
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.mGridView.requestFocus();
	}
}
