/*
 * Runnable that, when run, moves focus to the grid view of the activity held by the given load
 * task.
 */
package com.welranix.gamecenter.ui;

/**
 * Runnable to focus grid view.
 */
class FocusGridRunnable implements Runnable {
    final LatestGamesLoadTask task;

    FocusGridRunnable(LatestGamesLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.mGridView.requestFocus();
    }
}
