/*
 * Holder that ClassifyCardAdapter.newView stores as a card's tag, so bindView reaches the image
 * and label without findViewById.
 */
package com.welranix.gamecenter.widget;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ClassifyViewHolder
{
    final ClassifyCardAdapter adapter;
    public NetworkImageView image;
    public TextView text;

    ClassifyViewHolder ( ClassifyCardAdapter adapter )
    {
        this.adapter = adapter;
    }
}
