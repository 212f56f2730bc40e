/*
 * On a popular result, it rebuilds the recommend metro layout only when there is no adapter yet or
 * when the data's updateTime differs from the adapter's. A failure shows the fragment's toast.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.data.Popular;
import com.welranix.gamecenter.api.ResultCallback;

class RecommendPopularCallback implements ResultCallback<Popular> {
	
	private final RecommendFragment fragment;
	
	RecommendPopularCallback(RecommendFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int code, String message) {
		fragment.showToast();
	}

	@Override
	public void onSuccess(Popular data) {
		// An equal updateTime leaves the current layout and adapter in place.
		if(fragment.mPopularAdapter==null || fragment.mPopularAdapter.getUpdateTime() != data.updateTime){
			fragment.mPopularAdapter = new RecommendMetroAdapter(fragment);
			fragment.mMetroLayout.setRows(data.rows);
			fragment.mPopularAdapter.setItems(data.datas);
			fragment.mPopularAdapter.setUpdateTime(data.updateTime);
			fragment.mMetroLayout.setAdapter(fragment.mPopularAdapter);
		}
	}
}
