/*
 * Shows one scrollable agreement with a checkbox, an icon and a Next button that is enabled only
 * while the box is checked. onViewCreated finds the four views and stores them in binding. It
 * restores the box from agree_beta in the private sharedPrefs preferences, then attaches listeners
 * that receive this fragment. A missing view produces one diagnostic report and leaves the screen
 * unwired.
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
import unnamed.BetaViews;
import unnamed.DelayedActionRunnable;
import unnamed.DiagnosticLog;
import unnamed.DocumentClickListener;
import unnamed.NavigationClickListener;
import unnamed.ViewBindingFragment;
import unnamed.ViewFinder;
import androidx.fragment.app.FragmentActivity;

public class BetaFragment extends ViewBindingFragment {
    public boolean agreed = false;
    public Context context;
    public FragmentActivity activity;

    public BetaFragment() {
        super(R.layout.onboarding_beta);
    }

    /**
     * Next is enabled at alpha 1 when the box is checked and disabled at alpha 0.5 otherwise;
     * binding must already hold the views.
     */
    public final void updateNextButton() {
        BetaViews views = (BetaViews) binding;
        views.nextButton.setEnabled(views.agreeCheck.isChecked());
        views.nextButton.setAlpha(views.agreeCheck.isChecked() ? 1f:.5f);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each required view is looked up in turn; the first missing one is reported
        int missingId = R.id.beta_translate;
        // Each lookup first sets missingId to its own id, so a null result leaves that id for the
        // report below.
        ImageView betaIcon = (ImageView) ViewFinder.findChildById(view, R.id.beta_translate);
        if (betaIcon != null) {
            missingId = R.id.btnNext;
            MaterialButton nextButton = (MaterialButton) ViewFinder.findChildById(view, R.id.btnNext);
            if (nextButton != null) {
                missingId = R.id.cbAgree;
                CheckBox agreeCheck = (CheckBox) ViewFinder.findChildById(view, R.id.cbAgree);
                if (agreeCheck != null) {
                    missingId = R.id.scrollBeta;
                    ScrollView betaScroll = (ScrollView) ViewFinder.findChildById(view, R.id.scrollBeta);
                    if (betaScroll != null) {
                        BetaViews views = new BetaViews(agreeCheck, betaIcon, betaScroll, nextButton);
                        binding = views;

                        context = requireContext();

                        activity = requireActivity();

                        // MODE_PRIVATE keeps this preferences file readable only by this app.
                        SharedPreferences prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

                        String code = Locale.getDefault().getLanguage();

                        String beta = context.getString(R.string.beta_agreement);

                        views.betaIcon.setOnClickListener(new DocumentClickListener(this, beta, code, 1));

                        // A missing key returns the "" default and leaves the box unchecked; only
                        // "1" checks it.
                        boolean agreedBefore = "1".equals(prefs.getString("agree_beta", ""));

                        // Restored before the checked-change listener is attached below, so this
                        // setChecked call does not reach that listener.
                        views.agreeCheck.setChecked(agreedBefore);

                        updateNextButton();

                        views.betaScroll.setOnScrollChangeListener(new BetaScrollListener(this, 0));

                        // A checked-change listener fires on every change of state, including
                        // later programmatic setChecked calls, not only on user clicks.
                        views.agreeCheck.setOnCheckedChangeListener(new AgreeCheckedListener(0, this));

                        views.nextButton.setOnClickListener(new NavigationClickListener(1, this));

                        // Queued on the UI thread so it runs after this method returns.
                        views.betaScroll.post(new DelayedActionRunnable(2, this));
                        return;
                    }
                }
            }
        }
        // Reports the resource name of the first view whose lookup returned null.
        DiagnosticLog.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
