/*
 * Result callback whose success and failure handlers both do nothing, for requests whose reply the
 * home screen does not use.
 */
package com.welranix.gamecenter.ui;

import com.welranix.gamecenter.api.ResultCallback;

class HomeEmptyCallback implements ResultCallback<String> {
    final HomeActivity activity;

    HomeEmptyCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String error) {

    }

    @Override
    public void onSuccess(String data) {

    }
}
