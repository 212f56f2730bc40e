/*
 * Fragment that inflates the popular layout with a MetroLayout and loads its content through
 * UserCenterPopularLoader 200 ms after the view is created.
 */
package com.welranix.gamecenter.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.data.Popular;
import com.welranix.gamecenter.metro.MetroLayout;

public class UserCenterFragmentNew extends BaseFragment {
    MetroLayout<Popular.Item> mMetroLayout;
    UserCenterPopularAdapter mPopularAdapter;

    @Override
    public void onCheckUpdateOver(boolean isUpdate) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        // mMetroLayout is set before the loader is posted. The no-argument Handler uses the looper
        // of the main thread running onCreateView, so the loader runs there 200 ms later with the
        // field already set.
        mMetroLayout = ((MetroLayout<Popular.Item>) view.findViewById(R.id.metrolayout));

        // load the content after a short delay
        new Handler().postDelayed(new UserCenterPopularLoader(this), 200);

        return view;

    }
}
