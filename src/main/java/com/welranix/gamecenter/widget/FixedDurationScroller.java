/*
 * Scroller that ignores any duration callers pass and runs every startScroll over its own
 * duration, which is 500 ms unless setDuration changes it.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller
{

    private int duration = 500;

    public FixedDurationScroller ( Context context , Interpolator interpolator )
    {
        super( context, interpolator );
    }

    /**
     * Affects only scrolls started after this call; a running scroll keeps the duration it began
     * with.
     */
    public void setDuration ( int duration )
    {
        this.duration = duration;
    }

    @Override
    public void startScroll ( int startX , int startY , int dx , int dy , int duration )
    {
        // Ignore received duration, use fixed one instead
        super.startScroll( startX, startY, dx, dy, this.duration );
    }

    /**
     * Overridden as well because Scroller's four-argument form would otherwise use its own default
     * duration.
     */
    @Override
    public void startScroll ( int startX , int startY , int dx , int dy )
    {
        // Use the fixed duration
        super.startScroll( startX, startY, dx, dy, duration );
    }

}
