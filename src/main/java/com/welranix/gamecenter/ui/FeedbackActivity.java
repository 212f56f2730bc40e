/*
 * Shows the feedback layout; all content comes from activity_feedback, and injection only binds
 * the annotated layout to this activity.
 */
package com.welranix.gamecenter.ui;

import android.os.Bundle;

import com.welranix.gamecenter.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}
	
}
