/*
 * Hosts the editor fragment for one setting, picked from the request code extra: timeout,
 * brightness or status. On first creation it passes the package name, value and unit extras to
 * that fragment; when the activity is recreated from saved state the extras are not applied again.
 */
package com.landano.touter.model;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.landano.touter.R;

/**
 * Implementation of Setter use case.
 */
public class SetterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        SetterFragment fragment = createSetterFragment();

        if (savedInstanceState == null) {
            // Missing extras give null for the package and 0 for value and unit; status requests
            // send no value, so it arrives as 0.
            fragment.applyExtras(
                    getIntent().getStringExtra("com.landano.touter.KEY_EXTRA_PACKAGE_NAME"),
                    getIntent().getIntExtra("com.landano.touter.KEY_EXTRA_VALUE", 0),
                    getIntent().getIntExtra("com.landano.touter.KEY_EXTRA_UNIT", 0)
            );
        }
    }

    private SetterFragment createSetterFragment() {
        SetterFragment fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any other request code, including a missing extra, throws.
        switch (getIntent().getIntExtra("com.landano.touter.KEY_EXTRA_REQUEST_CODE", -1)) {
            case AppsActivity.REQUEST_TIMEOUT:
                fragment = TimeoutSetterFragment.obtain(fragmentManager);
                break;
            case AppsActivity.REQUEST_BRIGHTNESS:
                fragment = BrightnessSetterFragment.obtain(fragmentManager);
                break;
            case AppsActivity.REQUEST_STATUS:
                fragment = StatusSetterFragment.obtain(fragmentManager);
                break;
            default:
                throw new IllegalStateException("Invalid Setter Fragment");
        }
        return fragment;
    }
}
