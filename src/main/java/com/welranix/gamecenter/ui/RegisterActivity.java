/*
 * Collects a user name, a password typed twice and a check code, validates them, and sends a
 * registration request while a progress dialog is shown. After the request is sent, the name and
 * password are copied into fields. saveUserNameAndPassword later reads the name from there and
 * writes it to the preferences file named after the package. showProgressDialog creates the dialog
 * and hideProgressDialog dismisses it; onDestroy also calls hideProgressDialog.
 */
package com.welranix.gamecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welranix.gamecenter.WelraNix;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.api.ResultCallback;
import com.welranix.gamecenter.helper.Logger;
import com.welranix.gamecenter.widget.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
	/**
	 * Keys in the package-named preferences; this class only ever removes the password key.
	 */
	private static final String USERNAME = "login.username";
	private static final String PASSWORD = "login.password";

	
	public void handleRequestCheckCode() {
	}
	@ViewInject(R.id.register_button)
	private Button mRegisterBtn;
	@ViewInject(R.id.register_checkcode)
	private Button mCheckCodeBtn;
	@ViewInject(R.id.register_checkcode_text)
	private EditText mRegCheckCodeText;
	@ViewInject(R.id.register_password_again)
	private EditText mRegPasswordAgainText;
	@ViewInject(R.id.register_password)
	private EditText mRegPasswordText;
	@ViewInject(R.id.register_username)
	private EditText mRegUserNameText;
	private ResultCallback<String> mRegisterCallback = new RegisterResultCallback(this);
	/**
	 * Set by showProgressDialog; hideProgressDialog sets it to null only if the dialog was
	 * showing.
	 */
	private Dialog mProgressDialog;

	private String mUserName;

	private String mPassword;

	/**
	 * With no dialog, or after a dialog has already been dismissed, this does nothing, so
	 * onDestroy can call it in any state.
	 */
	public void hideProgressDialog() {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		hideProgressDialog();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@OnClick(R.id.register_button)
	public void onRegisterClick(View v) {
		String registerName = mRegUserNameText.getText().toString();
		String registerPasswordFirst = mRegPasswordText.getText().toString();
		String registerPasswordSecond = mRegPasswordAgainText.getText().toString();
		String registerCheckCode = mRegCheckCodeText.getText().toString();

		// Checks run in order and stop at the first failure: empty name, then either password
		// empty, then passwords that differ. Each failure shows a toast and sends nothing.
		if (TextUtils.isEmpty(registerName)) {
			Logger.warn("[LoginActivity]/handleRegister -> Pls input userName");
			ToastUtil.showResToast(this, R.string.username_null, Toast.LENGTH_LONG);
		} else if (TextUtils.isEmpty(registerPasswordFirst) || TextUtils.isEmpty(registerPasswordSecond)) {
			Logger.warn("[LoginActivity]/handleRegister -> Pls input password");
			ToastUtil.showResToast(WelraNix.getContext(), R.string.password_null, Toast.LENGTH_LONG);
		} else {
			if (!registerPasswordFirst.equals(registerPasswordSecond)) {
				Logger.warn("[LoginActivity]/handleRegister -> password must same!");
				ToastUtil.showTextToast(WelraNix.getContext(), "两次密码不一样", Toast.LENGTH_LONG);
			} else {
				if (TextUtils.isEmpty(registerCheckCode)) {
					Logger.warn("[LoginActivity]/handleRegister -> pls input checkCode");
				}
				
				ApiClient.requestRegister(this, mRegisterCallback,registerName,
						registerPasswordFirst,"");

				// Kept so that saveUserNameAndPassword can write the name from this field.
				mUserName = registerName;
				mPassword = registerPasswordFirst;
				showProgressDialog(R.string.progress_register);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void saveUserNameAndPassword() {
		// Preferences file named after the package and private to the app.
		SharedPreferences settings = getSharedPreferences(
				getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(USERNAME, mUserName);
		// The password is not kept: only the user name fills the login form.
		edit.remove(PASSWORD);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded.
		edit.commit();
	}
	
	public void showProgressDialog(int msgRes) {
		// Builds a dialog in the CustomProgressDialog style from the loading layout, sets its text
		// from msgRes, and attaches a cancel listener built with this activity.
		mProgressDialog =  new Dialog(this,R.style.CustomProgressDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
        TextView loadingText = (TextView) view.findViewById(R.id.progress_loading_text);
        loadingText.setText(msgRes);
        mProgressDialog.setContentView(view);
		mProgressDialog.setOnCancelListener(new RegisterCancelListener(this));
		mProgressDialog.show();
	}
}
