package com.welranix.gamecenter.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.api.ApiClient;
import com.welranix.gamecenter.widget.DeviceImageAdapter;
import com.welranix.gamecenter.widget.TVGridView;

/**
 * Home tab 2: the catalogue of game devices. The stored devices are shown first, then the list is
 * requested again and reloaded when it arrives. A tile opens the device's detail screen.
 */
public class DevicesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	DeviceImageAdapter mDeviceListAdapter;
	TVGridView mDeviceListView;
	/**
	 * The cursor last handed to the adapter; closed with the fragment.
	 */
	Cursor mCursor;

	public static BaseFragment newInstance() {
		BaseFragment fragment = new DevicesFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCheckUpdateOver(boolean isUpdate) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_devices, container, false);
		mDeviceListView = (TVGridView) view.findViewById(R.id.devices_list);
		mDeviceListView.setOnItemClickListener(this);
		// A view created again after the old one was destroyed keeps the existing adapter.
		if (mDeviceListAdapter != null) {
			mDeviceListView.setAdapter(mDeviceListAdapter);
		}

		new Handler().postDelayed(new DevicesFragmentRefreshTask(this), 200);
		ApiClient.requestDeviceList(getActivity(), new DevicesFragmentCallback(this), true);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null) {
			mCursor.close();
		}
	}

	/**
	 * The item id is the device id (DeviceImageAdapter.getItemId).
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), DeviceDetailActivity.class);
		intent.putExtra("ID", id);
		startActivity(intent);
	}
}
