/*
 * Confirms that seven views exist in its layout, keeps only the start button in binding and gives
 * it a navigation listener with code 2.
 */
package com.renbeza.wellness.companion.boarding.fragments;

import android.os.Bundle;
import android.view.View;

import com.renbeza.wellness.companion.R;
import com.google.android.material.button.MaterialButton;

import unnamed.BoardingViews;
import unnamed.DiagnosticLog;
import unnamed.NavigationClickListener;
import unnamed.ViewBindingFragment;
import unnamed.ViewFinder;

public class BoardingFragment extends ViewBindingFragment {

    public BoardingFragment() { super(R.layout.onboarding_welcome); }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each required view is looked up in turn; the first missing one is reported
        int missingId = R.id.btnStart;
        // The button is the only view kept; the other six lookups only confirm that the layout
        // contains those views.
        MaterialButton button = (MaterialButton) ViewFinder.findChildById(view, R.id.btnStart);
        if (button != null) {
            missingId = R.id.divider1;
            if (ViewFinder.findChildById(view, R.id.divider1) != null) {
                missingId = R.id.flexSpacer;
                if (ViewFinder.findChildById(view, R.id.flexSpacer) != null) {
                    missingId = R.id.imgWelcome;
                    if (ViewFinder.findChildById(view, R.id.imgWelcome) != null) {
                        missingId = R.id.tvSubtitle;
                        if (ViewFinder.findChildById(view, R.id.tvSubtitle) != null) {
                            missingId = R.id.tvTitle;
                            if (ViewFinder.findChildById(view, R.id.tvTitle) != null) {
                                missingId = R.id.warningRow;
                                if (ViewFinder.findChildById(view, R.id.warningRow) != null) {
                                    binding = new BoardingViews(button);
                                    // The listener is attached only after every required view is
                                    // found, so a layout missing any of them leaves the button
                                    // without it.
                                    button.setOnClickListener(new NavigationClickListener(2, this));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup lands here with missingId naming that view; for example, a missing
        // tvTitle reports the tvTitle resource name.
        DiagnosticLog.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
