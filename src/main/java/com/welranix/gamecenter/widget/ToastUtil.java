/*
 * Static helpers that show toasts one at a time. Each method cancels the toast held in
 * currentToast before building and showing a new one. showIconToast decorates the default toast
 * view with a background, margins and a leading icon. The other methods install their own view
 * instead: either the inflated network_unable layout or a white TextView on popup_larger.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welranix.gamecenter.R;

public class ToastUtil
{
    /**
     * Shared by all methods; it holds the last toast shown so the next call can cancel it.
     */
    private static Toast currentToast = null;

    /**
     * 显示一个带图标的提示
     */
    public static Toast showIconToast ( Context context , int gravity , int textId ,
            int iconId , int duration )
    {
        if ( currentToast != null )
        {
            currentToast.cancel();
        }

        // makeText builds the standard toast view, which the steps below modify.
        currentToast = Toast.makeText( context, textId, duration );

        // Bottom-gravity toasts sit 50 px above the edge; any other gravity gets no offset.
        if ( gravity == Gravity.BOTTOM )
        {
            currentToast.setGravity( gravity, 0, 50 );
        }
        else
        {
            currentToast.setGravity( gravity, 0, 0 );
        }

        // Relies on the default toast view being a LinearLayout; otherwise this cast throws
        // ClassCastException.
        LinearLayout toastView = (LinearLayout) currentToast.getView();

        ImageView imageView = new ImageView( context );
        imageView.setImageResource( iconId );

        toastView.setBackgroundResource( R.drawable.popup_large );
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        // Margins come from the dp_50, dp_20 and dp_5 dimension resources, converted to pixels by
        // getDimensionPixelSize.
        llp.leftMargin = context.getResources().getDimensionPixelSize( R.dimen.dp_50 );
        llp.rightMargin = context.getResources().getDimensionPixelSize( R.dimen.dp_50 );
        llp.topMargin = context.getResources().getDimensionPixelSize( R.dimen.dp_20 );
        llp.bottomMargin = context.getResources().getDimensionPixelSize( R.dimen.dp_5 );
        toastView.setLayoutParams( llp );

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        lp.gravity = Gravity.CENTER;
        lp.topMargin = context.getResources().getDimensionPixelSize( R.dimen.dp_10 );
        lp.bottomMargin = context.getResources().getDimensionPixelSize( R.dimen.dp_10 );
        // Index 0 places the icon before the message, centered, with dp_10 margins above and
        // below.
        toastView.addView( imageView, 0, lp );

        currentToast.show();
        // The returned toast stays in currentToast until the next call cancels it.
        return currentToast;
    }

    /**
     * 显示网络不可用的提示
     */
    public static void showNetworkUnableToast ( Context context , int duration )
    {
        if ( currentToast != null )
        {
            currentToast.cancel();
        }

        // With null text, makeText only creates the Toast; its view is replaced by the
        // network_unable layout next.
        currentToast = Toast.makeText( context, null, duration );
        View v = LayoutInflater.from( context ).inflate( R.layout.network_unable, null );
        currentToast.setView( v );

        // Shown at the bottom, 10 px up from the edge.
        currentToast.setGravity( Gravity.BOTTOM, 0, 10 );
        currentToast.show();
    }

    /**
     * 显示一个提示
     */
    public static void showResToast ( Context context , int resId , int duration )
    {
        if ( currentToast != null )
        {
            currentToast.cancel();
        }

        // resId serves both makeText and the custom TextView that replaces the default view.
        currentToast = Toast.makeText( context, resId, duration );
        TextView view = new TextView( context );
        view.setTextColor( Color.WHITE );
        // A pixel size from getDimensionPixelSize is applied in raw pixels, so the value is not
        // scaled a second time as sp would be.
        view.setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize( R.dimen.text_size_24dp ) );
        view.setBackgroundResource( R.drawable.popup_larger );
        view.setText( resId );
        currentToast.setView( view );

        currentToast.show();

        currentToast.setGravity( Gravity.BOTTOM, 0, 10 );
    }

    /**
     * 显示一个提示
     */
    public static void showTextToast ( Context context , CharSequence text , int duration )
    {
        if ( currentToast != null )
        {
            currentToast.cancel();
        }

        // Same custom view and placement as showResToast, but for literal text instead of a string
        // resource.
        currentToast = Toast.makeText( context, text, duration );
        TextView view = new TextView( context );
        view.setTextColor( Color.WHITE );
        view.setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize( R.dimen.text_size_24dp ) );
        view.setBackgroundResource( R.drawable.popup_larger );
        view.setText( text );
        currentToast.setView( view );

        currentToast.show();

        currentToast.setGravity( Gravity.BOTTOM, 0, 10 );
    }
}
