/*
 * Metro adapter for the user center that makes a RecommendCardView for each cell, then on binding
 * gives the card an image listener and the item at its position.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.view.ViewGroup;

import com.welranix.gamecenter.data.Popular.Item;
import com.welranix.gamecenter.metro.MetroAdapter;
import com.welranix.gamecenter.widget.RecommendCardView;

class UserCenterPopularAdapter extends MetroAdapter<Item> {
	
	private final UserCenterFragmentNew fragment;
	
	UserCenterPopularAdapter(UserCenterFragmentNew fragment){
		this.fragment = fragment;
	}

	@Override
	public View onCreateView(int type, ViewGroup parent) {
		return new RecommendCardView(fragment.getActivity());
	}

	@Override
	public void onBindView(View convertView, int position) {
		if(convertView instanceof RecommendCardView){
			((RecommendCardView) convertView).setLoadImageListener(new UserCenterImageLoader(this));
			((RecommendCardView) convertView).bindItem(getItems().get(position));
		}
	}
}
