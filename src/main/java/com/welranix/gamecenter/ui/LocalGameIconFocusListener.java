/*
 * Passes item focus changes in the local games list to the item view, so an InnoIcon can show
 * whether it is selected.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.widget.AdapterView;

import com.welranix.gamecenter.widget.InnoIcon;
import com.welranix.gamecenter.widget.OnItemFocusListener;

class LocalGameIconFocusListener implements OnItemFocusListener {
    final LocalGameActivity activity;

    LocalGameIconFocusListener(LocalGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemFocusChanged(View view, int index, boolean hasFocus,
                                   AdapterView<?> parent) {
        // Item views of any other type are ignored, so mixed item types never reach the cast.
        if (view instanceof InnoIcon) {
            InnoIcon icon = (InnoIcon) view;
            icon.updateSelection(hasFocus);
        }
    }
}
