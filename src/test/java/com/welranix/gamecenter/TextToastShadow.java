package com.welranix.gamecenter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in (tests only, through robolectric.properties) for what Android does in Toast.makeText
 * for an app of targetSdkVersion 19 and Robolectric's ShadowToast does not: the toast gets the
 * platform's text view, a LinearLayout holding a TextView (ToastUtil adds its icon to it), and a
 * null text is allowed (ToastUtil replaces the view).
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getString(resId), duration);
	}

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		LinearLayout layout = new LinearLayout(context);
		TextView message = new TextView(context);
		message.setText(text);
		layout.addView(message);
		toast.setView(layout);
		toast.setText(text == null ? "" : text);
		return toast;
	}
}
