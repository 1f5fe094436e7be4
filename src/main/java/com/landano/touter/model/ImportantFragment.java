package com.landano.touter.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.t;

import com.landano.touter.R;

/**
 * Use case for important dialog.
 */
public class ImportantFragment extends BaseImportantFragment {

    /**
     * The tag lookup reuses the fragment restored after a rotation instead of adding a second
     * copy.
     */
    public static BaseImportantFragment getOrAddInstance(t fragmentManager) {
        ImportantFragment fragment = (ImportantFragment) fragmentManager.a("ImplImportantFragment");
        if (fragment == null) {
            fragment = new ImportantFragment();
            // The tag here must equal the one used in the lookup above.
            fragmentManager.a().a(R.id.fragment_container, fragment, "ImplImportantFragment").a();
        }
        return fragment;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        b(true);

        captionResId = R.string.caption_important;
        messageResId = R.string.explanation_important_more;
        negativeLabelResId = R.string.caption_dont_accept;
        positiveLabelResId = R.string.caption_accept;
    }

    /**
     * The stored flag makes ImportantActivity.needsConfirmation false from now on.
     */
    @Override
    protected void onAccept() {
        PreferenceManager.getDefaultSharedPreferences(b()).edit()
                .putBoolean("ImportantDialogFragment_PREF_KEY_IS_CONFIRMED", true)
                .apply();
        // RESULT_OK is what sets importantConfirmed in AppsActivity.
        b().setResult(Activity.RESULT_OK, new Intent());
    }
}
