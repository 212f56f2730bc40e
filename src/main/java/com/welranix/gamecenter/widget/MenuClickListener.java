package com.welranix.gamecenter.widget;

import android.view.View;

/**
 * parent is the grid. id is the item id, or the view id for non-icon views.
 */
public interface MenuClickListener
{

    /**
     * The user has clicked on an menu item.
     * */
    public void onMenuClick ( View parent , View view , int position , long id );
}
