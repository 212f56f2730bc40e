/*
 * Callback receiving an AbsListView and its new scroll state constant.
 */
package com.welranix.gamecenter.widget;

import android.widget.AbsListView;

public interface OnScrollStateListener
{
    void onScrollStateChanged ( AbsListView view , int scrollState );
}
