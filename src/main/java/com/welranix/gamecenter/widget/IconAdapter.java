/*
 * Cursor adapter that shows each row as an InnoIcon inflated from the small icon layout and binds
 * the row's download state into it. Item ids come from the row's "id" column.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.welranix.gamecenter.R;

public class IconAdapter extends CursorAdapter{
	
	public static final String TAG = IconAdapter.class.getSimpleName();
	
	public IconAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Views that are not InnoIcon instances are left unbound.
		if(view instanceof InnoIcon){
			InnoIcon icon = (InnoIcon)view;
			icon.bindDownloadState(cursor);
		}
	}

	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();
		// A null cursor or a position outside the rows gives an id of 0 instead of throwing.
		if(cursor != null && cursor.moveToPosition(position)){
			return cursor.getLong(cursor.getColumnIndex("id")); 
		}
		return 0;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		InnoIcon icon = (InnoIcon)LayoutInflater.from(context).inflate(R.layout.icon_normal_small, null);
		// initViews runs once, when the icon is created and before any bindView call on it.
		icon.initViews();
		return icon;
	}
	
	

}
