/*
 * Volley success callback for a NetWorkImageSwither. It wraps the bitmap in a BitmapDrawable built
 * with the switcher's resources, so the drawable takes the display's density. It then hides
 * posterView when present and shows the switcher.
 */
package com.welranix.gamecenter.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class SwitcherImageSuccessListener implements com.android.volley.Response.Listener<Bitmap>
{

    final NetWorkImageSwither switcher;

    SwitcherImageSuccessListener ( NetWorkImageSwither switcher )
    {
        this.switcher = switcher;
    }

    @Override
    public void onResponse ( Bitmap r )
    {
        switcher.setImageDrawable( new BitmapDrawable( switcher.getResources(), r ) );
        if ( switcher.posterView != null )
        {
            switcher.posterView.setVisibility( View.GONE );
        }
        switcher.setVisibility( View.VISIBLE );
    }

}
