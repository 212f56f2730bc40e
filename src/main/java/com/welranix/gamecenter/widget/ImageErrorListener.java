/*
 * Volley error callback that shows the load_normal placeholder on handler.switcher, hides its
 * posterView when one exists, and makes the switcher visible. A failed request therefore still
 * leaves an image on screen.
 */
package com.welranix.gamecenter.widget;

import android.view.View;

import com.welranix.gamecenter.R;

class ImageErrorListener implements com.android.volley.Response.ErrorListener
{
    final SwitcherHandler handler;

    ImageErrorListener ( SwitcherHandler handler )
    {
        this.handler = handler;
    }

    @Override
    public void onErrorResponse ( com.android.volley.VolleyError error )
    {
        handler.switcher.setImageResource( R.drawable.load_normal );
        if ( handler.switcher.posterView != null )
        {
            handler.switcher.posterView.setVisibility( View.GONE );
        }
        handler.switcher.setVisibility( View.VISIBLE );
    }

}
