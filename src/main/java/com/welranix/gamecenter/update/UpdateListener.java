/*
 * Receives update download results from UpdateManager: the finished file, progress in bytes, or
 * the HTTP error.
 */
package com.welranix.gamecenter.update;

import com.welranix.gamecenter.data.UpdateInfo;
import com.lidroid.xutils.exception.HttpException;

public interface UpdateListener {

	public void onUpdate(UpdateInfo info);

	public void onProgress(long total, long current);

	public void onError(HttpException e, String msg);

}
