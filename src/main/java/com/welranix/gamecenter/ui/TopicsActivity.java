/*
 * Shows rows from the times ranking URI in a horizontal list through TopicsCursorAdapter. The
 * activity owns the cursor it queries in onCreate and closes it in onDestroy.
 */
package com.welranix.gamecenter.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.provider.GameContract;
import com.welranix.gamecenter.provider.ProviderHelper;
import com.welranix.gamecenter.widget.HorizontalListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_topics)
public class TopicsActivity extends Activity {
	
	@ViewInject(R.id.topic_list)
	private HorizontalListView topicList;
	
	private Cursor topicCursor;
	
	private TopicsCursorAdapter topicAdapter;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		topicCursor = ProviderHelper.getCursor(GameContract.TIMES_URI);
		topicAdapter = new TopicsCursorAdapter(this, this, topicCursor, false);
		topicList.setAdapter(topicAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers the case where getCursor returned no cursor.
		if (topicCursor != null) {
			topicCursor.close();
		}
	}

}
