/*
 * Alert dialog for app updates that is set up through chained setters and builds its views only in
 * onCreate. The setters store the title, messages, button texts and listeners in fields, and
 * onCreate copies them into the popup_dialog layout, so values take effect only when set before
 * the dialog is first shown. startDownload hands the update to UpdateManager with a callback that
 * drives this dialog's progress views.
 */
package com.welranix.gamecenter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.update.UpdateListener;
import com.welranix.gamecenter.update.UpdateManager;

public class UpdateDialog extends AlertDialog {
    TextView messageView;
    TextView updateMessageView;
    Button continueButton;
    ProgressBar progressBar;
    TextView progressText;
    private View.OnClickListener continueListener;
    private View.OnClickListener quitListener;
    private Button quitButton;
    private int continueTextRes;
    private int quitTextRes;
    private String message;
    /**
     * The value -1 marks that no message resource was given.
     */
    private int messageRes = -1;
    private String updateMessage;
    private int titleRes;
    private TextView titleView;
    /**
     * Created together with the dialog, so a download started here, or one reattached in onCreate,
     * reports to this instance.
     */
    private UpdateListener downloadCallback = new UpdateDialogDownloadCallback(this);

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns null until onCreate has run.
     */
    public Button getContinueButton() {
        return this.continueButton;
    }

    public UpdateDialog setTitleRes(int res) {
        titleRes = res;
        return this;
    }

    public UpdateDialog setContinueButton(int textRes, View.OnClickListener listener) {
        continueTextRes = textRes;
        continueListener = listener;
        return this;
    }

    public UpdateDialog setMessage(String msg) {
        this.message = msg;
        return this;
    }

    /**
     * Needs onCreate to have run, because the continue button is looked up there. The button stays
     * disabled until the callback reports success or error.
     */
    public void startDownload(UpdateInfo info) {
        UpdateManager.getInstance().start(info, downloadCallback);
        getContinueButton().setEnabled(false);
    }

    public UpdateDialog setMessageRes(int msgRes) {
        messageRes = msgRes;
        return this;
    }

    public UpdateDialog setQuitButton(int textRes, View.OnClickListener listener) {
        quitTextRes = textRes;
        quitListener = listener;
        return this;
    }

    public UpdateDialog setUpdateMessage(String msg) {
        updateMessage = msg;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_dialog);
        titleView = (TextView) findViewById(R.id.popup_title);
        messageView = (TextView) findViewById(R.id.popup_message);
        updateMessageView = (TextView) findViewById(R.id.popup_update_message);
        continueButton = (Button) findViewById(R.id.popup_continue);
        quitButton = (Button) findViewById(R.id.popup_quit);
        progressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);
        progressText = (TextView) findViewById(R.id.dialog_progressbar_text);
        titleView.setText(titleRes);
        // A non-empty updateMessage replaces the plain message area. Otherwise both message
        // sources are tried, and messageRes wins if both are set, because it is applied last.
        if (TextUtils.isEmpty(updateMessage)) {
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            if (messageRes != -1) {
                messageView.setText(messageRes);
            }
        } else {
            updateMessageView.setText(updateMessage);
            updateMessageView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
        continueButton.setText(continueTextRes);
        quitButton.setText(quitTextRes);
        continueButton.setOnClickListener(continueListener);
        quitButton.setOnClickListener(quitListener);
        continueButton.requestFocus();
        // If a download is already running, for example after the dialog was recreated, the
        // manager's listener is pointed at this dialog so progress shows again.
        if (UpdateManager.getInstance().isDownloading()) {
            UpdateManager.getInstance().setListener(downloadCallback);
        }
    }
}
