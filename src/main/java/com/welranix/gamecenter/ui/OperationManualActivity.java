/*
 * Shows a static operation manual: ViewUtils.inject applies the @ContentView layout, and the
 * lifecycle overrides add nothing beyond the base Activity.
 */
package com.welranix.gamecenter.ui;

import android.app.Activity;
import android.os.Bundle;

import com.welranix.gamecenter.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_operationmanual)
public class OperationManualActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
