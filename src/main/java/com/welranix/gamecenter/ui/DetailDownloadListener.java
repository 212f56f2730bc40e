/*
 * Switches the detail screen's download controls as download events arrive, but only for the item
 * whose id equals the activity's mId. Events for other items reach only the base handler. Start
 * shows the progress bar, progress fills it, failure brings back the install button, and success
 * shows the wait-install button.
 */
package com.welranix.gamecenter.ui;

import android.view.View;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.download.DownloadEventHandler;
import com.welranix.gamecenter.helper.Logger;

class DetailDownloadListener extends DownloadEventHandler {
	
	final DetailActivity detailActivity;
	
	DetailDownloadListener(final DetailActivity detailActivity){
		this.detailActivity=detailActivity;
	}

	@Override
	public void onStart(long itemId) {
		// The base handler runs first for every item, before the id check.
		super.onStart(itemId);
		if(itemId==detailActivity.mId){
			detailActivity.mInstallButton.setVisibility(View.GONE);
			detailActivity.mWaitInstallButton.setVisibility(View.GONE);
			detailActivity.mWaitDownload.setVisibility(View.GONE);
			detailActivity.mProgressBar.setVisibility(View.VISIBLE);
			// Focus moves to the progress bar, and its label is set to the pause string.
			detailActivity.mProgressBar.requestFocus();
			detailActivity.mProgressBar
			.setText(detailActivity.getResources().getString(
					R.string.detailed_game_downloadpause));
		}
		
	}

	@Override
	public void onProgress(long itemId, long total, long downloaded) {
		super.onProgress(itemId, total, downloaded);
		if (itemId == detailActivity.mId) {
			// The multiply happens in long before the integer division, so large sizes do not
			// overflow. For example, 512 of 2048 gives 51200 / 2048 = 25. The total must be
			// positive.
			int percent = (int)(downloaded * 100 / total);
			detailActivity.mProgressBar.setProgress(percent);
			detailActivity.mProgressBar.invalidate();
		}
	}

	@Override
	public void onError(long itemId, String errorMessage) {
		super.onError(itemId, errorMessage);
		// On failure all waiting states are hidden, so the install button is the only control
		// shown.
		if(itemId==detailActivity.mId){
			Logger
			.debug("DownloadListener.DOWNLOAD_FAILURE");
			detailActivity.mInstallButton.setVisibility(View.VISIBLE);
			detailActivity.mWaitInstallButton.setVisibility(View.GONE);
			detailActivity.mWaitDownload.setVisibility(View.GONE);
			detailActivity.mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(long itemId) {
		super.onSuccess(itemId);
		if(itemId==detailActivity.mId){
			Logger
			.debug("DownloadListener.DOWNLOAD_COMPLITED");

	// 隐藏进度条
	detailActivity.mProgressBar.setVisibility(View.GONE);
	detailActivity.mWaitDownload.setVisibility(View.GONE);
	detailActivity.mWaitInstallButton.setVisibility(View.VISIBLE);
	// Focus goes to the wait-install button, so it is the control selected next.
	detailActivity.mWaitInstallButton.requestFocus();
		}
	}
}
