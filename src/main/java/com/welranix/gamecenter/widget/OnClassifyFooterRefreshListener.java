/*
 * Single-method callback receiving the PullToRefreshClassifyView that raises the footer refresh.
 */
package com.welranix.gamecenter.widget;

public interface OnClassifyFooterRefreshListener
{
    public void onFooterRefresh ( PullToRefreshClassifyView view );
}
