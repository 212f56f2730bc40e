package com.welranix.gamecenter.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageSuccessListener implements com.android.volley.Response.Listener<Bitmap>
{
    final SwitcherHandler handler;

    ImageSuccessListener ( SwitcherHandler handler )
    {
        this.handler = handler;
    }

    /**
     * Shows the loaded bitmap on handler.switcher, hides its posterView if there is one, and makes
     * the switcher visible.
     */
    @Override
    public void onResponse ( Bitmap r )
    {
        handler.switcher.setImageDrawable( new BitmapDrawable( handler.switcher
                .getResources(), r ) );
        if ( handler.switcher.posterView != null )
        {
            handler.switcher.posterView.setVisibility( View.GONE );
        }
        handler.switcher.setVisibility( View.VISIBLE );
    }

}
