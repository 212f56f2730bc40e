/*
 * An ImageSwitcher that holds a list of image URLs and a slideshow timer. startSlideshow and
 * stopSlideshow post and cancel message 0 on a SwitcherHandler bound to this view, and
 * setNetworkImageList requests the first image with listeners that also receive this view.
 */
package com.welranix.gamecenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.ag;

import java.util.List;

public class NetWorkImageSwither extends ImageSwitcher {
	View posterView;
	List<String> imageUrls;
	Handler handler = new SwitcherHandler(this);
	int currentIndex;
	
	public NetWorkImageSwither(Context context) {
		super(context);
	}

	public NetWorkImageSwither(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void startSlideshow(){
		// Message 0 is delivered after 3000 ms; each call queues another one.
		handler.sendEmptyMessageDelayed(0, 3000);
	}
	
	public void stopSlideshow(){
		// Removes every pending message 0.
		handler.removeMessages(0);
	}
	
	public void setNetworkImageList(List<String> urls){
		currentIndex = 0;//reset first...
		imageUrls = urls;
		// An empty list throws at get(0). The target size is the view's current width and height,
		// which are 0 before layout, and RGB_565 decodes without alpha.
		ImageRequest request = new ImageRequest(imageUrls.get(currentIndex),
				new SwitcherImageSuccessListener(this),
				this.getWidth(),
				this.getHeight(),
				Bitmap.Config.RGB_565,
				new SwitcherImageErrorListener(this)	
				);
		ag.a().a(request);
	}
	
	public void setPosterView(View view){
		posterView = view;
	}
}
