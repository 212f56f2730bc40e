/*
 * Holder for an InnoIcon's subviews (image, badge, progress bar, name, count, extra name,
 * container and background views) plus the icon that owns them. All view fields are public and are
 * set from outside this class.
 */
package com.welranix.gamecenter.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class IconViewHolder {
	final InnoIcon owner;

	public View detailView;
	public View background;
	public NetworkImageView image;
	public ImageView badge;
	public InnoProgressBar progressBar;
	public TextView nameView;
	public TextView countView;
	public LinearLayout container;
	public TextView extraNameView;
	
	public IconViewHolder(InnoIcon icon) {
		this.owner = icon;
	}
}
