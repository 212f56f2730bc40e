/*
 * Rebuilds the owning MetroLayout whenever its adapter reports changed data; invalidation is
 * ignored.
 */
package com.welranix.gamecenter.metro;

import android.database.DataSetObserver;

class MetroDataObserver extends DataSetObserver {
    final MetroLayout layout;

    MetroDataObserver(MetroLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onChanged() {
        layout.relayout();
    }

    @Override
    public void onInvalidated() {
    }
}
