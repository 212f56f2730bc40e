/*
 * Listener that ClassifyCardAdapter.newView registers on each card image; its a method asks the
 * card's root view to redraw through postInvalidate.
 */
package com.welranix.gamecenter.widget;

import android.widget.FrameLayout;
import android.widget.ImageView;

class ClassifyCardImageListener implements com.android.volley.toolbox.ac
{
    final ClassifyCardAdapter adapter;
    final FrameLayout layout;

    ClassifyCardImageListener ( ClassifyCardAdapter adapter , FrameLayout layout )
    {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void a ( ImageView view )
    {
        layout.getRootView().postInvalidate();
    }
}
