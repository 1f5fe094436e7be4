/*
 * Notice page that, on accept, stores the confirmation flag in the default shared preferences and
 * returns RESULT_OK to the activity that started ImportantActivity for a result.
 */
package com.landano.touter.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;

import com.landano.touter.R;

/**
 * Use case for important dialog.
 */
public class ImportantFragment extends BaseImportantFragment {

    public static BaseImportantFragment getOrAddInstance(FragmentManager fragmentManager) {
        // Finding the fragment by tag lets a recreated activity reuse the retained instance
        // instead of adding a second copy.
        ImportantFragment fragment = (ImportantFragment) fragmentManager.findFragmentByTag("ImplImportantFragment");
        if (fragment == null) {
            fragment = new ImportantFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_container, fragment, "ImplImportantFragment").commit();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        captionResId = R.string.caption_important;
        messageResId = R.string.explanation_important_more;
        negativeLabelResId = R.string.caption_dont_accept;
        positiveLabelResId = R.string.caption_accept;
    }

    @Override
    protected void onAccept() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putBoolean("ImportantDialogFragment_PREF_KEY_IS_CONFIRMED", true)
                .apply();
        // An empty intent is enough, since AppsActivity only checks the request code and RESULT_OK
        // for this case.
        getActivity().setResult(Activity.RESULT_OK, new Intent());
    }
}
