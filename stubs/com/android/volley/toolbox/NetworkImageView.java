// Stands in for the volley fork's NetworkImageView (same name as the served volley class, which
// this one replaces): an ImageView that loads its url through a volley ImageLoader, with the
// fork's extras: a(url, loader), an image-changed listener and a fade-in that can be turned off.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.android.volley.VolleyError;

public class NetworkImageView extends ImageView {
	private static final int FADE_IN_MS = 300;

	private int mDefaultImageId;
	private int mErrorImageId;
	private boolean mUseAnimation = true;
	private ac mChangedListener;
	private ImageLoader.ImageContainer mContainer;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDefaultImageResId(int resId) {
		mDefaultImageId = resId;
	}

	public void setErrorImageResId(int resId) {
		mErrorImageId = resId;
	}

	/** Told (with this view) each time a loaded bitmap is put on the view. */
	public void setImageViewChangedListener(ac listener) {
		mChangedListener = listener;
	}

	/** Whether a bitmap that arrives from the network fades in; on by default. */
	public void setUseAnimation(boolean useAnimation) {
		mUseAnimation = useAnimation;
	}

	public void a(String url, ImageLoader imageLoader) {
		setImageUrl(url, imageLoader);
	}

	/**
	 * Loads url at full size, dropping any load still running for an earlier url. Until the bitmap
	 * arrives the default image (if set) is shown; on failure the error image (if set).
	 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		if (mContainer != null) {
			mContainer.cancelRequest();
			mContainer = null;
		}
		if (TextUtils.isEmpty(url) || imageLoader == null) {
			if (mDefaultImageId != 0) {
				setImageResource(mDefaultImageId);
			}
			return;
		}
		mContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap != null) {
					showBitmap(bitmap, !isImmediate);
				} else if (mDefaultImageId != 0) {
					setImageResource(mDefaultImageId);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (mErrorImageId != 0) {
					setImageResource(mErrorImageId);
				}
			}
		});
	}

	private void showBitmap(Bitmap bitmap, boolean fromNetwork) {
		setImageBitmap(bitmap);
		if (mUseAnimation && fromNetwork) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(FADE_IN_MS);
			startAnimation(fadeIn);
		}
		if (mChangedListener != null) {
			mChangedListener.a(this);
		}
	}
}
