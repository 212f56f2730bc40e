/*
 * Cursor adapter for ranking rows shown as InnoIcon views inflated from icon_normal_small_ranking.
 * bindView binds the current row, then sets the ranking icon from the row's cursor position, using
 * the holder stored as the icon's tag.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.welranix.gamecenter.R;

public class SmallRankingAdapter extends CursorAdapter
{
    public static final String TAG = SmallRankingAdapter.class.getSimpleName();

    public SmallRankingAdapter ( Context context , Cursor c , boolean autoRequery )
    {
        super( context, c, autoRequery );
    }

    @Override
    public void bindView ( View view , Context context , Cursor cursor )
    {
        // During bindView, CursorAdapter has moved the cursor to the adapter position, so this is
        // zero-based: the third row passes 2.
        int pos = cursor.getPosition();
        if ( view instanceof InnoIcon )
        {
            ((InnoIcon) view).bind( cursor );
            ((InnoIcon) view).setRankingIcon( (IconViewHolder) view.getTag(), pos );
        }
    }

    @Override
    public View newView ( Context context , Cursor cursor , ViewGroup parent )
    {
        // The layout root must be an InnoIcon; initViews runs once per created view, before any
        // bind.
        InnoIcon icon = (InnoIcon) LayoutInflater.from( context ).inflate(
                R.layout.icon_normal_small_ranking, null );
        icon.initViews();
        return icon;
    }

}
