/*
 * Runnable that reads the bundled about.json asset and parses it with Gson into Popular data. It
 * then fills the user center metro layout with a new adapter over that data's rows and items. An
 * IOException is printed.
 */
package com.welranix.gamecenter.ui;

import com.google.gson.Gson;
import com.welranix.gamecenter.data.Popular;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class UserCenterPopularLoader implements Runnable {
	
	private final UserCenterFragmentNew fragment;
	
	UserCenterPopularLoader(UserCenterFragmentNew fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// A fragment left within the delay has no activity and nothing to fill.
		if (fragment.getActivity() == null) {
			return;
		}
		InputStream in;
		try {
			in = fragment.getActivity().getAssets().open("about.json");
			Popular data = new Gson().fromJson(new InputStreamReader(in), Popular.class);
			// Each run replaces mPopularAdapter with a new adapter.
			fragment.mPopularAdapter = new UserCenterPopularAdapter(fragment);
			fragment.mMetroLayout.setRows(data.rows);
			fragment.mPopularAdapter.setItems(data.datas);
			fragment.mMetroLayout.setAdapter(fragment.mPopularAdapter);
			// The stream is closed only after the layout is filled.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
