package com.welranix.gamecenter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welranix.gamecenter.api.ApiClient;

/**
 * The games of one category, page by page: LatestGamesActivity's screen with the category's
 * requests. The category comes from the "id" and "name" query parameters of a welranix:// link,
 * or else from the "ID" (long) and "NAME" extras.
 */
public class ClassifyDetailActivity extends LatestGamesActivity {
	private long mCategoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Uri link = intent.getData();
		mCategoryId = link != null ? Long.valueOf(link.getQueryParameter("id")) : intent.getLongExtra("ID", -1);
		super.onCreate(savedInstanceState);
		mTitleView.setText(link != null ? link.getQueryParameter("name") : intent.getStringExtra("NAME"));
	}

	@Override
	void requestLatestGameCount() {
		ApiClient.requestCategoryNumber(this, new ClassifyDetailCountCallback(this), mCategoryId);
	}

	@Override
	void requestLatestGames() {
		// As in LatestGamesActivity, the offset advances when the request is sent, and only the
		// first page clears the stored rows.
		ApiClient.requestCategory(this, new ClassifyDetailLoadCallback(this), mCategoryId,
				mLimit, mOffset, (mOffset == 0));
		mOffset += mLimit;
	}
}
