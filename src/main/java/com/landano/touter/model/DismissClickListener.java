/*
 * Decline button handler: finishes the hosting activity without calling onAccept, so no result is
 * set.
 */
package com.landano.touter.model;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseImportantFragment fragment;

    DismissClickListener(BaseImportantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
