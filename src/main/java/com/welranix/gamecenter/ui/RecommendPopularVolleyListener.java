/*
 * Volley result that builds the recommend metro layout only once. It needs no adapter yet, an
 * attached metro layout and status code 0; later results and failures change nothing.
 */
package com.welranix.gamecenter.ui;

import com.android.volley.toolbox.ResultListener;
import com.welranix.gamecenter.data.Popular;

class RecommendPopularVolleyListener implements ResultListener<Popular> {
	
	private final RecommendFragment fragment;
	
	RecommendPopularVolleyListener(RecommendFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onResult(Popular popular) {
		// Stores updateTime as well, so the other popular callback can skip unchanged data.
		if(fragment.mPopularAdapter==null && fragment.mMetroLayout!=null && popular.statusCode.intValue()==0){
				fragment.mPopularAdapter = new RecommendMetroAdapter(fragment);
				fragment.mMetroLayout.setRows(popular.rows);
				fragment.mPopularAdapter.setItems(popular.datas);
				fragment.mPopularAdapter.setUpdateTime(popular.updateTime);
				fragment.mMetroLayout.setAdapter(fragment.mPopularAdapter);
		}
	}

	@Override
	public void onFailure() {
	}

}
