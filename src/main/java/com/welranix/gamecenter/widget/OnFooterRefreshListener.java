/*
 * Single-method callback receiving the PullToRefreshView that raises the footer refresh.
 */
package com.welranix.gamecenter.widget;

public interface OnFooterRefreshListener
{
    public void onFooterRefresh ( PullToRefreshView view );
}
