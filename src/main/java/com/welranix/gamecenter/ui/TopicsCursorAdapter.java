/*
 * Cursor adapter for the topics screen. newView inflates the normal icon layout as an InnoIcon and
 * sets up its child views, and bindView hands each cursor row to that icon.
 */
package com.welranix.gamecenter.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.widget.InnoIcon;

public class TopicsCursorAdapter extends CursorAdapter {

	private final TopicsActivity activity;
	
	public TopicsCursorAdapter(TopicsActivity activity, Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.activity = activity;
	}

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	// The instanceof check skips binding for any view that is not an InnoIcon.
    	if (view instanceof InnoIcon) {
    		((InnoIcon)view).bind(cursor);
    	}
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        InnoIcon iconView = (InnoIcon) LayoutInflater.from(context).inflate(R.layout.icon_normal, null);
        iconView.initViews();
        return iconView;
    }
    
}
