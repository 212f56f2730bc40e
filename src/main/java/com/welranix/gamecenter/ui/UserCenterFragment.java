/*
 * Fragment for the user center screen, with five buttons that each open one activity when clicked
 * and animate their scale when focused. onCreateView inflates the layout, finds the buttons and
 * registers this fragment as the click and focus listener for all five. onClick maps the clicked
 * id to an activity class and opens it through the class-based startActivity helper.
 */
package com.welranix.gamecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welranix.gamecenter.R;
import com.welranix.gamecenter.helper.AnimationUtils;

import java.lang.reflect.Field;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    public Button mMyGame;
    public Button mDeviceManager;
    public Button mAccountManager;
    public Button mStatement;
    public Button mAbout;

    /**
     * The arguments bundle is empty; setting it only makes getArguments return a bundle instead of
     * null.
     */
    public static BaseFragment newInstance() {
        BaseFragment fragment = new UserCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckUpdateOver(boolean isUpdate) {
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. The account-manager button opens FeedbackActivity.
        switch (v.getId()) {
            case R.id.fm_uc_gamemanager:
                startActivity(LocalGameActivity.class);
                break;
            case R.id.fm_uc_devicemanager:
                startActivity(DeviceActivity.class);
                break;
            case R.id.fm_uc_accountmanager:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.fm_uc_statement:
                startActivity(StatementActivity.class);
                break;
            case R.id.fm_uc_about:
                startActivity(AboutActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false, because the fragment manager adds the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        mMyGame = ((Button) view.findViewById(R.id.fm_uc_gamemanager));
        mDeviceManager = ((Button) view.findViewById(R.id.fm_uc_devicemanager));
        mAccountManager = ((Button) view.findViewById(R.id.fm_uc_accountmanager));
        mStatement = ((Button) view.findViewById(R.id.fm_uc_statement));
        mAbout = ((Button) view.findViewById(R.id.fm_uc_about));
        mMyGame.setOnClickListener(this);
        mDeviceManager.setOnClickListener(this);
        mAccountManager.setOnClickListener(this);
        mStatement.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mMyGame.setOnFocusChangeListener(this);
        mDeviceManager.setOnFocusChangeListener(this);
        mAccountManager.setOnFocusChangeListener(this);
        mStatement.setOnFocusChangeListener(this);
        mAbout.setOnFocusChangeListener(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection
            // after detach, leaving it null for any later attach of this instance. If the field is
            // missing or cannot be written, the error is rethrown as a RuntimeException, so detach
            // fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Animates the button's scale for the new focus state, then posts an invalidate of the
        // whole root view so that areas outside the button are redrawn too.
        AnimationUtils.animateScale(v, hasFocus);
        v.getRootView().postInvalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Class-based overload of startActivity. It must only be called while the fragment is
     * attached, since getActivity supplies the Intent's context.
     */
    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }
}
