package com.welranix.gamecenter.widget;

import android.view.View;

import com.welranix.gamecenter.R;

class ImageErrorListener implements com.android.volley.Response.ErrorListener
{
    final SwitcherHandler holder;

    ImageErrorListener ( SwitcherHandler holder )
    {
        this.holder = holder;
    }

    /**
     * On error shows load_normal instead; hiding the poster and showing the switcher match the
     * success path.
     */
    @Override
    public void onErrorResponse ( com.android.volley.VolleyError error )
    {
        holder.switcher.setImageResource( R.drawable.load_normal );
        if ( holder.switcher.posterView != null )
        {
            holder.switcher.posterView.setVisibility( View.GONE );
        }
        holder.switcher.setVisibility( View.VISIBLE );
    }

}
