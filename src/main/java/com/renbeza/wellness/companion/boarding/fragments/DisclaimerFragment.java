/*
 * Shows a scrollable disclaimer text with an agree checkbox, an icon and a Next button that is
 * enabled only while the box is checked. onViewCreated finds the four views and stores them in
 * binding. It restores the box from agree_disclaimer in the private sharedPrefs preferences, then
 * wires listeners with this fragment and their own codes. A missing view gives one diagnostic
 * report and no wiring.
 */
package com.renbeza.wellness.companion.boarding.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.renbeza.wellness.companion.R;
import com.google.android.material.button.MaterialButton;

import java.util.Locale;

import unnamed.AgreeCheckedListener;
import unnamed.BetaScrollListener;
import unnamed.DelayedActionRunnable;
import unnamed.DiagnosticLog;
import unnamed.DisclaimerViews;
import unnamed.DocumentClickListener;
import unnamed.NavigationClickListener;
import unnamed.ViewBindingFragment;
import unnamed.ViewFinder;
import androidx.fragment.app.FragmentActivity;

public class DisclaimerFragment extends ViewBindingFragment {
    public boolean agreed = false;
    public Context context;
    public FragmentActivity activity;

    public DisclaimerFragment() {
        super(R.layout.onboarding_disclaimer);
    }

    /**
     * Next is enabled at alpha 1 when the box is checked and disabled at alpha 0.5 otherwise; it
     * casts binding, so the views must be stored first.
     */
    public final void updateNextButton() {
        DisclaimerViews views = (DisclaimerViews) binding;
        views.nextButton.setEnabled(views.agreeCheck.isChecked());
        views.nextButton.setAlpha(views.agreeCheck.isChecked() ? 1f:.5f);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each required view is looked up in turn; the first missing one is reported
        int missingId = R.id.btnNext;
        // Each lookup first sets missingId to its own id, so a null result leaves that id for the
        // report below.
        MaterialButton nextButton = (MaterialButton) ViewFinder.findChildById(view, R.id.btnNext);
        if (nextButton != null) {
            missingId = R.id.cbAgree;
            CheckBox agreeCheck = (CheckBox) ViewFinder.findChildById(view, R.id.cbAgree);
            if (agreeCheck != null) {
                missingId = R.id.disclaimerTranslate;
                ImageView disclaimerIcon = (ImageView) ViewFinder.findChildById(view, R.id.disclaimerTranslate);
                if (disclaimerIcon != null) {
                    missingId = R.id.scrollDisclaimer;
                    ScrollView disclaimerScroll = (ScrollView) ViewFinder.findChildById(view, R.id.scrollDisclaimer);
                    if (disclaimerScroll != null) {
                        DisclaimerViews views = new DisclaimerViews(agreeCheck, disclaimerIcon, disclaimerScroll, nextButton);
                        binding = views;

                        context = requireContext();

                        activity = requireActivity();

                        // MODE_PRIVATE keeps this preferences file readable only by this app.
                        SharedPreferences prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

                        String code = Locale.getDefault().getLanguage();

                        // The medical disclaimer string is loaded here despite the variable's
                        // name, and passed to the icon listener with code 3.
                        String privacyText = context.getString(R.string.medical_disclaimer_text);

                        views.disclaimerIcon.setOnClickListener(new DocumentClickListener(this, privacyText, code, 3));

                        // A missing key yields the "" default and an unchecked box; only the exact
                        // value "1" checks it.
                        boolean agreedBefore = "1".equals(prefs.getString("agree_disclaimer", ""));

                        // Set before the checked-change listener is attached, so restoring the
                        // saved state does not trigger it.
                        views.agreeCheck.setChecked(agreedBefore);

                        updateNextButton();

                        // The scroll and checked-change listener classes are the same ones used on
                        // another screen, told apart here by index 1.
                        views.disclaimerScroll.setOnScrollChangeListener(new BetaScrollListener(this, 1));

                        views.agreeCheck.setOnCheckedChangeListener(new AgreeCheckedListener(1, this));

                        views.nextButton.setOnClickListener(new NavigationClickListener(4, this));

                        // Posted to the UI thread queue with code 10, so it runs after this setup
                        // has returned.
                        views.disclaimerScroll.post(new DelayedActionRunnable(10, this));
                        return;
                    }
                }
            }
        }
        // Reports the resource name of the first view whose lookup returned null.
        DiagnosticLog.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
