package com.welranix.gamecenter.widget;

/**
* 判断焦点上下左右的变化
*/
public interface FocusedListener
{
    /**
     * 
     * @param selectPosition 即将要获得焦点的position
     */
    public void onFocusedListener ( int keyCode , int selectPosition );
}
