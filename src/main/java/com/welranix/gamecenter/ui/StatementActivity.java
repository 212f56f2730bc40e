/*
 * Shows a static statement screen; onCreate only sets the activity_statement layout.
 */
package com.welranix.gamecenter.ui;

import android.os.Bundle;

import com.welranix.gamecenter.R;

/**
 * 声明界面
 */
public class StatementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement);
	}
	
	
}
