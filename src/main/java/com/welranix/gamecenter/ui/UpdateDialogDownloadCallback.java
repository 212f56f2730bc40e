/*
 * Drives an UpdateDialog from update download events. Progress shows a bar and size text in place
 * of the update message; success or error hides them and enables the continue button again. On
 * success the downloaded file is handed to the installer.
 */
package com.welranix.gamecenter.ui;

import android.text.format.Formatter;
import android.view.View;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.helper.PackageHelper;
import com.welranix.gamecenter.update.UpdateListener;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

class UpdateDialogDownloadCallback implements UpdateListener {
    final UpdateDialog dialog;

    UpdateDialogDownloadCallback(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgress(long total, long download) {
        // Sizes are formatted as readable file sizes and joined by a slash, with the downloaded
        // size first and the total second.
        String downloadText = Formatter.formatFileSize(dialog.getContext(), download) + "/"
                + Formatter.formatFileSize(dialog.getContext(), total);
        // The percentage is computed in long before the cast; for example, 5 of 20 MB gives 25.
        dialog.progressBar.setProgress((int) (download * 100 / total));
        dialog.progressText.setText(downloadText);
        dialog.updateMessageView.setVisibility(View.GONE);
        dialog.progressText.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdate(UpdateInfo info) {
        dialog.updateMessageView.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.GONE);
        dialog.progressText.setVisibility(View.GONE);
        dialog.continueButton.setEnabled(true);
        PackageHelper.installApk(dialog.getContext(), new File(info.updateFile));
    }

    @Override
    public void onError(HttpException exception, String msg) {
        dialog.updateMessageView.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.GONE);
        dialog.progressText.setVisibility(View.GONE);
        // The update message view is reused to show the download-failed text.
        dialog.updateMessageView.setText(R.string.detailed_game_downloadfailed);
        dialog.continueButton.setEnabled(true);
    }
}
