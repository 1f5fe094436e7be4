/*
 * Accept button handler: runs the fragment's onAccept hook, then finishes the hosting activity,
 * which returns any result onAccept set.
 */
package com.landano.touter.model;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final BaseImportantFragment fragment;

    AcceptClickListener(BaseImportantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.onAccept();
        fragment.getActivity().finish();
    }
}
