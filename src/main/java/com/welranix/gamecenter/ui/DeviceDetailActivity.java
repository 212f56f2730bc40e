/*
 * Shows the detail image of one device. The id comes from the "id" query parameter of the intent's
 * data uri or else the "ID" long extra, -1 when absent. Views are found by id after
 * setContentView. The Device row with that id is read from the provider. When a row exists, a load
 * listener is attached and the image is loaded from its detailImageURL; with no row nothing is
 * loaded.
 */
package com.welranix.gamecenter.ui;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welranix.gamecenter.R;
import com.welranix.gamecenter.data.Device;
import com.welranix.gamecenter.provider.GameContract;

public class DeviceDetailActivity extends BaseActivity {

	NetworkImageView mImageView;

	ImageView mImageLoading;

	TextView mLoadingText;

	private long mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devicedetail);

		Intent intent = getIntent();
		if (intent.getData() != null) {
			// Long.valueOf throws NumberFormatException when the parameter is absent or not
			// numeric.
			mId = Long.valueOf(intent.getData().getQueryParameter("id"));
		} else {
			mId = getIntent().getLongExtra("ID", -1);
		}

		mImageView = (NetworkImageView) findViewById(R.id.device_detial_image);
		mImageLoading = (ImageView) findViewById(R.id.device_detial_image_loading);
		mLoadingText = (TextView) findViewById(R.id.device_detial_image_loading_text);

		Device device = cupboard().withContext(getApplicationContext())
				.query(GameContract.DEVICE_URI, Device.class).withSelection("id=?", Long.toString(mId)).get();
		if (device != null) {
			mImageView.setImageViewChangedListener(new DeviceDetailImageLoadListener(this));
			mImageView.setImageUrl(device.detailImageURL, com.android.volley.toolbox.o
					.a().b());
		}
	}

}
