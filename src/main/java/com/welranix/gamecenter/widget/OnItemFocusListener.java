/*
 * TVGridView.setViewFocused calls this with the item, the selected position, the focus flag and
 * the grid.
 */
package com.welranix.gamecenter.widget;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemFocusListener
{
    public void onItemFocusChanged ( View item , int position , boolean focused ,
            AdapterView <?> parent );
}
