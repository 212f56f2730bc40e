/*
 * Cursor adapter whose rows are InnoIcon views inflated from icon_normal_classify. newView calls
 * initViews once per created view, and bindView hands the current cursor row to the icon's bind.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.welranix.gamecenter.R;

public class ClassifyIconAdapter extends CursorAdapter
{
    public static final String TAG = SmallRankingAdapter.class.getSimpleName();

    public ClassifyIconAdapter ( Context context , Cursor c , boolean autoRequery )
    {
        super( context, c, autoRequery );
    }

    @Override
    public void bindView ( View view , Context context , Cursor cursor )
    {
        // Views that are not InnoIcon are left unbound.
        if ( view instanceof InnoIcon )
        {
            ((InnoIcon) view).bind( cursor );
        }
    }

    @Override
    public View newView ( Context context , Cursor cursor , ViewGroup parent )
    {
        // The layout's root must be an InnoIcon, or this cast throws ClassCastException.
        InnoIcon icon = (InnoIcon) LayoutInflater.from( context ).inflate(
                R.layout.icon_normal_classify, null );
        icon.initViews();
        return icon;
    }

}
