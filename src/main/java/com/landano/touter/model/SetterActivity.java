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

        // After a restore the fragment keeps its own state, so the intent extras are applied only
        // on first creation.
        if (savedInstanceState == null) {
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
        // 100, 101 and 102 mirror the request codes in AppsActivity; any other code, including a
        // missing extra, throws.
        switch (getIntent().getIntExtra("com.landano.touter.KEY_EXTRA_REQUEST_CODE", -1)) {
            case 100:
                fragment = TimeoutSetterFragment.obtain(fragmentManager);
                break;
            case 101:
                fragment = BrightnessSetterFragment.obtain(fragmentManager);
                break;
            case 102:
                fragment = StatusSetterFragment.obtain(fragmentManager);
                break;
            default:
                throw new IllegalStateException("Invalid Setter Fragment");
        }
        return fragment;
    }
}
