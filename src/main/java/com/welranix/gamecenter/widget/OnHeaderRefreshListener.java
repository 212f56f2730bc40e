/*
 * Single-method callback receiving the PullToRefreshView that raises the header refresh.
 */
package com.welranix.gamecenter.widget;

public interface OnHeaderRefreshListener
{
    public void onHeaderRefresh ( PullToRefreshView view );
}
