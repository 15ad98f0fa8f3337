package com.valleren.gifts_pirate.ui.update_app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.Constants;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.utils.UtilWay;

/**
 * Asks the user to update the app. A forced update offers only the store; otherwise the user may
 * go on to the normal start screen.
 */
public class UpdateMyAppActivity extends BaseActivity implements UpdateMyAppFragment.IUpdateMyAppFragmentAction {
    private static final String EXTRA_FORCE_UPDATE = "forceUpdate";

    public static Bundle bundle(boolean forceUpdate) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FORCE_UPDATE, forceUpdate);
        return bundle;
    }

    @Override
    protected void initView() {
        launchPopup(UpdateMyAppFragment.get(getIntent().getExtras()));
    }

    /**
     * Opens the store app on this app's page, or the store web page when no store app is there.
     */
    @Override
    public void onClickButtonUpdate(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URI_MARKET + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URI_HTTP_MARKET + getPackageName()));
        }
        startActivity(intent);
    }

    @Override
    public void onClickButtonWithoutUpdate(View view) {
        launchTask(UtilWay.start());
    }

    @Override
    public boolean isForceUpdateApp() {
        return getIntent().getBooleanExtra(EXTRA_FORCE_UPDATE, false);
    }

    /**
     * Back would only pop the popup and leave an empty screen: a forced update closes the app
     * instead, otherwise Back skips the update like the skip button.
     */
    @Override
    public void onBackPressed() {
        if (isForceUpdateApp()) {
            finish();
        } else {
            onClickButtonWithoutUpdate(null);
        }
    }
}
