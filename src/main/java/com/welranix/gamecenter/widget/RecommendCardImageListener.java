/*
 * Listener that RecommendCardView installs on its back image; its a method requests a redraw of
 * that image's root view through postInvalidate.
 */
package com.welranix.gamecenter.widget;

import android.widget.ImageView;

class RecommendCardImageListener implements com.android.volley.toolbox.ac
{
    final RecommendCardView cardView;

    RecommendCardImageListener ( RecommendCardView cardView )
    {
        this.cardView = cardView;
    }

    @Override
    public void a ( ImageView view )
    {
        cardView.backImage.getRootView().postInvalidate();
    }

}
