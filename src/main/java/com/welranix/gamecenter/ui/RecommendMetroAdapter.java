/*
 * Metro adapter for the recommend fragment that makes a RecommendCardView for each cell and binds
 * the item at its position. It also carries the update time of the data it was built from.
 */
package com.welranix.gamecenter.ui;

import android.view.View;
import android.view.ViewGroup;

import com.welranix.gamecenter.data.Popular.Item;
import com.welranix.gamecenter.metro.MetroAdapter;
import com.welranix.gamecenter.widget.RecommendCardView;

class RecommendMetroAdapter extends MetroAdapter<Item> {
	
	private final RecommendFragment fragment;
	private long updateTime;
	
	RecommendMetroAdapter(RecommendFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public View onCreateView(int type, ViewGroup parent) {
		// Returns null when the fragment has no activity, e.g. after it is detached.
		return (fragment.getActivity() == null ? null : new RecommendCardView(fragment.getActivity()));
	}

	@Override
	public void onBindView(View convertView, int position) {
		if(convertView!=null && convertView instanceof RecommendCardView){
			((RecommendCardView) convertView).bindItem(getItems().get(position));
		}
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public long getUpdateTime() {
		return this.updateTime;
	}
}
