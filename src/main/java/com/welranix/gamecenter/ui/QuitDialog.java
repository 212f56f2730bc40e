/*
 * Dialog with a quit button and a cancel button, built from the dialog_quit layout. Callers attach
 * click handlers through setters that can be chained.
 */
package com.welranix.gamecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welranix.gamecenter.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class QuitDialog extends Dialog {

    @ViewInject(R.id.exit_quit)
    private Button quitButton;

    @ViewInject(R.id.exit_cancel)
    private Button cancelButton;

    public QuitDialog(Context context) {
        this(context, R.style.Quit_Dialog_Style);
    }

    public QuitDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_quit, null);
        setContentView(view);
        // The xUtils injector fills both button fields from the inflated view. Both setters
        // dereference those fields, so the injection has to stay in the constructor.
        ViewUtils.inject(this, view);
    }

    /**
     * Returns this, so the quit and cancel handlers can be set in one chain.
     */
    public QuitDialog setQuitListener(View.OnClickListener listener) {
        quitButton.setOnClickListener(listener);
        return this;
    }

    public QuitDialog setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }
}
