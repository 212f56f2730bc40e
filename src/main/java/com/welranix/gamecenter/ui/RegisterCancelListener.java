/*
 * When the register progress dialog is cancelled, it hides the dialog and finishes the register
 * activity, so the registration is abandoned.
 */
package com.welranix.gamecenter.ui;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener {

	private final RegisterActivity activity;
	
	RegisterCancelListener(RegisterActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onCancel(DialogInterface dialog) {
    	activity.hideProgressDialog();
        activity.finish();
    }
}
