/*
 * Drives a slideshow in NetWorkImageSwither. Each message advances to the next URL, wrapping to
 * the first after the last. It then queues an image request for that URL at the switcher's size
 * and schedules the next message 3000 ms later, so the cycle repeats.
 */
package com.welranix.gamecenter.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.ag;

class SwitcherHandler extends Handler {

	final NetWorkImageSwither switcher;
	
	SwitcherHandler(NetWorkImageSwither switcher) {
		this.switcher = switcher;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// With three URLs, index 2 wraps back to 0. With a single URL, the index stays at 0.
		if (switcher.currentIndex < switcher.imageUrls.size() - 1) {
			switcher.currentIndex += 1;
		} else {				
			switcher.currentIndex = 0;
		}

		ImageRequest request = new ImageRequest(
				switcher.imageUrls.get(switcher.currentIndex), new ImageSuccessListener(this),
				switcher.getWidth(), switcher.getHeight(), Bitmap.Config.RGB_565, new ImageErrorListener(this));
		ag.a().a(request);
		// The next message is scheduled whether or not the image request succeeds, so the cycle
		// keeps its three-second pace.
		switcher.handler.sendEmptyMessageDelayed(0, 3000);
	}

}
