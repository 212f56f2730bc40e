/*
 * When set, RecommendCardView.bindItem passes its back image and url here.
 */
package com.welranix.gamecenter.widget;

import android.widget.ImageView;

public interface LoadImageListener
{
    public void onLoadImage ( ImageView view , String imageUrl );
}
