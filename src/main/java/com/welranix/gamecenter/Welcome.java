/*
 * Routes each launch to one of two screens and then finishes itself. It opens the setup wizard
 * when the "startup.first" flag in the package-named shared preferences is missing or true, and
 * otherwise the logo screen. This activity never writes that flag, so launches keep reaching the
 * wizard until something else sets it to false.
 */
package com.welranix.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welranix.gamecenter.ui.LogoActivity;
import com.welranix.gamecenter.ui.SetupWizardActivity;

public class Welcome extends Activity {
    public boolean isFirstLaunch() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("startup.first", true);
    }

    public void openSetupWizard() {
        Intent intent = new Intent(this, SetupWizardActivity.class);
        startActivity(intent);
    }

    public void openLogoScreen() {
        Intent intent = new Intent(this, LogoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirstLaunch()) {
            openSetupWizard();
            finish();
        } else {
            openLogoScreen();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
