/*
 * Shows a two-button notice page with a title, a message, a decline button on the left and an
 * accept button on the right. The four text resource ids are read in onCreateView, so a subclass
 * must set them before then, for example in onCreate. The left button only finishes the activity,
 * while the right one first calls the subclass's onAccept.
 */
package com.landano.touter.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.landano.touter.R;

public abstract class BaseImportantFragment extends Fragment {

    // Texts shown by the dialog; subclasses may set their own
    protected int captionResId = R.string.caption_important;
    protected int messageResId = R.string.explanation_important_more;
    protected int negativeLabelResId = R.string.caption_dont_accept;
    protected int positiveLabelResId = R.string.caption_accept;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_important, container, false);
        ((TextView) v.findViewById(R.id.title)).setText(getResources().getString(captionResId));
        ((TextView) v.findViewById(R.id.content)).setText(getResources().getString(messageResId));
        Button btnLeft = (Button) v.findViewById(R.id.btn_left);
        btnLeft.setText(getResources().getString(negativeLabelResId));
        btnLeft.setOnClickListener(new DismissClickListener(this));
        Button btnRight = (Button) v.findViewById(R.id.btn_right);
        btnRight.setText(getResources().getString(positiveLabelResId));
        btnRight.setOnClickListener(new AcceptClickListener(this));
        return v;
    }

    /**
     * Runs on accept just before the activity finishes, so this is where a result or preference is
     * set.
     */
    protected abstract void onAccept();
}
