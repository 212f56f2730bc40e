// Stands in for the volley fork's "toolbox.ac" (not served): told by NetworkImageView when a
// loaded bitmap has been put on the view.
package com.android.volley.toolbox;

import android.widget.ImageView;

public interface ac {
	void a(ImageView view);
}
