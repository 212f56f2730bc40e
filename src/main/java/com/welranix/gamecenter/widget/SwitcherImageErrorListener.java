/*
 * Volley error callback bound directly to a NetWorkImageSwither. It shows the load_normal
 * placeholder, hides posterView when present and makes the switcher visible, so a failed load
 * still shows an image.
 */
package com.welranix.gamecenter.widget;

import android.view.View;

import com.welranix.gamecenter.R;

class SwitcherImageErrorListener implements com.android.volley.Response.ErrorListener
{
    final NetWorkImageSwither switcher;

    SwitcherImageErrorListener ( NetWorkImageSwither switcher )
    {
        this.switcher = switcher;
    }

    @Override
    public void onErrorResponse ( com.android.volley.VolleyError error )
    {
        switcher.setImageResource( R.drawable.load_normal );
        if ( switcher.posterView != null )
        {
            switcher.posterView.setVisibility( View.GONE );
        }
        switcher.setVisibility( View.VISIBLE );
    }

}
