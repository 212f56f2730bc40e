/*
 * Binds cursor rows to framed network image views, one row per frame. newView inflates the frame,
 * turns off the image animation, attaches a redraw listener and stores a holder in the frame's
 * tag. bindView reads that holder back to reset the placeholder and load the row's "iconURL". Item
 * ids come from the cursor's "id" column, not from the row position.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.o;
import com.welranix.gamecenter.R;

public class DeviceImageAdapter extends CursorAdapter{

	public DeviceImageAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The view id mirrors the row's "id" column, so it changes each time a recycled frame is
		// bound to a different row.
		view.setId(cursor.getInt(cursor.getColumnIndex("id")));
		DeviceViewHolder holder = (DeviceViewHolder)view.getTag();
		// Showing the placeholder first stops a recycled frame from displaying the previous row's
		// image while the new URL loads.
		holder.imageView.setImageResource(R.drawable.load_normal);
		String iconURL = cursor
				.getString(cursor.getColumnIndex("iconURL"));
		holder.imageView.a(iconURL, o.a()
				.b());
	}

	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();
		// The result of moveToPosition is not checked, so position must name an existing row.
		cursor.moveToPosition(position);
		return cursor.getLong(cursor.getColumnIndex("id"));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		FrameLayout view = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.device_image, null);
		NetworkImageView imageView = (NetworkImageView)view.findViewById(R.id.fm_device_image);
		imageView.setUseAnimation(false);
		// Each frame gets its own listener, which redraws the frame's whole root view when its
		// image view reports a change.
		imageView.setImageViewChangedListener(new DeviceImageInvalidateListener(this, view));
		DeviceViewHolder viewHolder = new DeviceViewHolder(this);
		viewHolder.imageView = imageView;
		view.setTag(viewHolder);
		return view;
	}

}
