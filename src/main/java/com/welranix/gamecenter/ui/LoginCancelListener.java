/*
 * When the login progress dialog is cancelled, it hides the dialog and finishes the login
 * activity, abandoning the login.
 */
package com.welranix.gamecenter.ui;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

	private final LoginActivity activity;
	
	LoginCancelListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onCancel(DialogInterface dialog) {
    	activity.hideProgressDialog();
        activity.finish();
    }
}
