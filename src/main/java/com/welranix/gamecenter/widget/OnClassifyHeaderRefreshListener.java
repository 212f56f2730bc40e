/*
 * Single-method callback receiving the PullToRefreshClassifyView that raises the header refresh.
 */
package com.welranix.gamecenter.widget;

public interface OnClassifyHeaderRefreshListener
{
    public void onHeaderRefresh ( PullToRefreshClassifyView view );
}
