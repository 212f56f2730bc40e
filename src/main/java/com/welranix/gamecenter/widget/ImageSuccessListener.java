package com.welranix.gamecenter.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageSuccessListener implements com.android.volley.Response.Listener<Bitmap>
{
    final SwitcherHandler holder;

    ImageSuccessListener ( SwitcherHandler holder )
    {
        this.holder = holder;
    }

    /**
     * Shows the loaded bitmap on holder.switcher, hides its posterView if there is one, and makes
     * the switcher visible.
     */
    @Override
    public void onResponse ( Bitmap r )
    {
        holder.switcher.setImageDrawable( new BitmapDrawable( holder.switcher
                .getResources(), r ) );
        if ( holder.switcher.posterView != null )
        {
            holder.switcher.posterView.setVisibility( View.GONE );
        }
        holder.switcher.setVisibility( View.VISIBLE );
    }

}
