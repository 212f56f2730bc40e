/*
 * Shows popular games in a MetroLayout. The popular list is requested when the update check
 * finishes, and a RecommendRefreshRunnable is posted 200 ms after the view is created.
 */
package com.welranix.gamecenter.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.data.Popular;
import com.welranix.gamecenter.metro.MetroLayout;

public class RecommendFragment extends BaseFragment {

	RecommendMetroAdapter mPopularAdapter;
	MetroLayout<Popular.Item> mMetroLayout;

	@Override
	public void onCheckUpdateOver(boolean show) {
		requestPopular();
	}

	private ResultCallback<Popular> mPopularCallback = new RecommendPopularCallback(this) ;
	
	private com.android.volley.toolbox.ResultListener<Popular> mPopularCacheCallback = new RecommendPopularVolleyListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_popular, container,
				false);
		mMetroLayout = (MetroLayout<Popular.Item>) rootView.findViewById(R.id.metrolayout);
		
		// The Handler is created on the main thread, so the runnable runs there after onCreateView
		// has returned.
		new Handler().postDelayed(new RecommendRefreshRunnable(this), 200);
		return rootView;
	}

	public void requestPopular(){
		// The request gets a result callback and a separate cache listener, each built with this
		// fragment.
		ApiClient.requestPopular(getActivity(), mPopularCallback, mPopularCacheCallback);
	}
	
	
}
