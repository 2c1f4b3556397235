/*
 * Offers a choice between restoring a backup and moving on, with two buttons wired to one listener
 * class and told apart by index. onViewCreated checks seven views and keeps the two buttons in
 * binding. It then creates a RestoreBackupController with a PreferenceStore built from this
 * fragment. hasSavedProfile reports whether all four profile values are present in sharedPrefs.
 * onDestroyView shuts down the controller's executor and drops binding.
 */
package com.renbeza.wellness.companion.boarding.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.renbeza.wellness.companion.R;
import com.google.android.material.button.MaterialButton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DiagnosticLog;
import unnamed.PreferenceStore;
import unnamed.RestoreBackupController;
import unnamed.RestoreClickListener;
import unnamed.RestoreViews;
import unnamed.ViewBindingFragment;
import unnamed.ViewFinder;

public class RestoreFragment extends ViewBindingFragment {

    public RestoreFragment() {
        super(R.layout.onboarding_restore);
    }

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Stays null until onViewCreated finds every view; onDestroyView checks for that.
     */
    public RestoreBackupController restoreTask;

    /**
     * True only when first_name, last_name, gender and dob all hold something besides whitespace.
     * For example, "Ann", "Lee", "female" and "  " gives false, because dob trims to empty.
     * requireContext throws if the fragment is not attached.
     */
    public final boolean hasSavedProfile() {
        Context context = requireContext();
        SharedPreferences prefs =
                context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        String first = prefs.getString("first_name", "");
        // Each null is mapped to "" because isBlank calls trim and would throw on null.
        if(first == null) first = "";
        String last = prefs.getString("last_name", "");
        if(last == null) last = "";
        String gender = prefs.getString("gender", "");
        if(gender == null) gender = "";
        String dob = prefs.getString("dob", "");
        if(dob == null) dob = "";

        return !isBlank(first)
                && !isBlank(last)
                && !isBlank(gender)
                && !isBlank(dob);
    }

    /**
     * Whitespace-only strings count as blank, so "  " trims to "" and returns true; the argument
     * must not be null.
     */
    public static boolean isBlank(String value) {
        return value.trim().isEmpty();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // restoreTask is null when the view lookup failed, so the executor is shut down only if a
        // controller was created.
        if(restoreTask != null) {
            restoreTask.executor.shutdown();
        }
        // Cleared so the fragment holds no views once they are destroyed.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each required view is looked up in turn; the first missing one is reported
        int missingId = R.id.btnNext;
        MaterialButton nextButton = (MaterialButton) ViewFinder.findChildById(view, R.id.btnNext);
        if (nextButton != null) {
            missingId = R.id.btnRestore;
            MaterialButton restoreButton = (MaterialButton) ViewFinder.findChildById(view, R.id.btnRestore);
            if (restoreButton != null) {
                missingId = R.id.imageView;
                if (ViewFinder.findChildById(view, R.id.imageView) != null) {
                    missingId = R.id.textRestorePrompt;
                    if (ViewFinder.findChildById(view, R.id.textRestorePrompt) != null) {
                        missingId = R.id.textView;
                        if (ViewFinder.findChildById(view, R.id.textView) != null) {
                            missingId = R.id.view2;
                            if (ViewFinder.findChildById(view, R.id.view2) != null) {
                                missingId = R.id.view3;
                                if (ViewFinder.findChildById(view, R.id.view3) != null) {
                                    RestoreViews views = new RestoreViews(nextButton, restoreButton);
                                    binding = views;

                                    // This store, built from code 4 and this fragment, is passed
                                    // straight into the controller.
                                    PreferenceStore store = new PreferenceStore(4, this);
                                    restoreTask = new RestoreBackupController(this, store);

                                    // Both buttons share one listener class: index 0 for Next and
                                    // 1 for restore.
                                    views.nextButton.setOnClickListener(new RestoreClickListener(this,0));
                                    views.restoreButton.setOnClickListener(new RestoreClickListener(this,1));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the resource name of the first view whose lookup returned null; restoreTask then
        // stays unset.
        DiagnosticLog.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
