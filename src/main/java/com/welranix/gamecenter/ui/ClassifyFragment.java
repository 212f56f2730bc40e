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
import com.welranix.gamecenter.widget.ClassifyCardAdapter;
import com.welranix.gamecenter.widget.TVGridView;

/**
 * Home tab 1: one card per game category. The stored categories are shown first, then the list
 * is requested again and reloaded when it arrives. A card opens the games of its category.
 */
public class ClassifyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	ClassifyCardAdapter mClassifyListAdapter;
	TVGridView mClassifyListView;
	/**
	 * The cursor last handed to the adapter; closed with the fragment.
	 */
	Cursor mCursor;

	public static BaseFragment newInstance() {
		BaseFragment fragment = new ClassifyFragment();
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
		View view = inflater.inflate(R.layout.fragment_classify, container, false);
		mClassifyListView = (TVGridView) view.findViewById(R.id.classify_list);
		mClassifyListView.setOnItemClickListener(this);
		// A view created again after the old one was destroyed keeps the existing adapter.
		if (mClassifyListAdapter != null) {
			mClassifyListView.setAdapter(mClassifyListAdapter);
		}

		new Handler().postDelayed(new ClassifyFragmentLoadRunnable(this), 200);
		ApiClient.requestGetCategory(getActivity(), new ClassifyFragmentRefreshCallback(this), true);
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
	 * The item id is the category id (ClassifyCardAdapter.getItemId); its name becomes the title
	 * of the category screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) mClassifyListAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), ClassifyDetailActivity.class);
		intent.putExtra("ID", id);
		intent.putExtra("NAME", cursor.getString(cursor.getColumnIndex("name")));
		startActivity(intent);
	}
}
