/*
 * Shows a profile form for first name, last name, date of birth and a three-way gender choice,
 * prefilled from saved values. onViewCreated finds eight views and stores them with the root in
 * binding. It copies the saved text into the fields and maps the saved gender string to one radio
 * button. It then wires the date field and Next. The gender mapping goes through MessageFormatter,
 * which matches a name to a code and a code to a slot. A missing view gives one diagnostic report
 * and no setup.
 */
package com.renbeza.wellness.companion.boarding.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.renbeza.wellness.companion.R;

import unnamed.DiagnosticLog;
import unnamed.MessageFormatter;
import unnamed.NavigationClickListener;
import unnamed.NextClickListener;
import unnamed.PreferenceStore;
import unnamed.ProfileViews;
import unnamed.ViewBindingFragment;
import unnamed.ViewFinder;

public class ProfileFragment extends ViewBindingFragment {
    public ProfileFragment() {
        super(R.layout.onboarding_profile);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each required view is looked up in turn; the first missing one is reported
        int missingId = R.id.btnNext;
        Button button = (Button) ViewFinder.findChildById(view, R.id.btnNext);
        if (button != null) {
            missingId = R.id.etDob;
            EditText dobField = (EditText) ViewFinder.findChildById(view, R.id.etDob);
            if (dobField != null) {
                missingId = R.id.etFirst;
                EditText firstField = (EditText) ViewFinder.findChildById(view, R.id.etFirst);
                if (firstField != null) {
                    missingId = R.id.etLast;
                    EditText lastField = (EditText) ViewFinder.findChildById(view, R.id.etLast);
                    if (lastField != null) {
                        missingId = R.id.rbFemale;
                        AppCompatRadioButton femaleButton = (AppCompatRadioButton) ViewFinder.findChildById(view, R.id.rbFemale);
                        if (femaleButton != null) {
                            missingId = R.id.rbMale;
                            AppCompatRadioButton maleButton = (AppCompatRadioButton) ViewFinder.findChildById(view, R.id.rbMale);
                            if (maleButton != null) {
                                missingId = R.id.rbOther;
                                AppCompatRadioButton otherButton = (AppCompatRadioButton) ViewFinder.findChildById(view, R.id.rbOther);
                                if (otherButton != null) {
                                    missingId = R.id.rgGender;
                                    RadioGroup genderGroup = (RadioGroup) ViewFinder.findChildById(view, R.id.rgGender);
                                    if (genderGroup != null) {
                                        // The root view itself is cast to ScrollView, so the
                                        // layout's top-level view must be a ScrollView or this
                                        // cast throws ClassCastException.
                                        ProfileViews views = new ProfileViews((ScrollView) view, button, dobField,
                                                firstField, lastField, femaleButton, maleButton, otherButton, genderGroup);
                                        binding = views;
                                        PreferenceStore store = new PreferenceStore(requireContext());

                                        // The fields are filled from the store each time the view
                                        // is created, so saved values replace whatever they held
                                        // before.
                                        views.first.setText(store.getString("first_name"));
                                        views.last.setText(store.getString("last_name"));
                                        views.dob.setText(store.getString("dob"));

                                        String gender = store.getString("gender");
                                        // Falls back to code 3 when the saved gender matches none of the codes
                                        int code = 3;

                                        // Compares each code's name with the saved string,
                                        // ignoring case, and keeps the first match. For example, a
                                        // saved "FEMALE" matches a code whose name is "female".
                                        // equalsIgnoreCase returns false for null, so an unsaved
                                        // gender keeps the fallback.
                                        for(int g : MessageFormatter.genderCodes(3)) if(MessageFormatter.genderName(g).equalsIgnoreCase(gender)) {
                                            code = g;
                                            break;
                                        }

                                        // Slot 0 checks male, 1 female and 2 other; any other slot
                                        // leaves all three unchecked.
                                        switch (MessageFormatter.genderSlot(code)) {
                                            case 0:
                                                views.male.setChecked(true);
                                                break;
                                            case 1:
                                                views.female.setChecked(true);
                                                break;
                                            case 2:
                                                views.other.setChecked(true);
                                                break;
                                        }

                                        // The date field gets a click listener with code 9, and
                                        // Next gets index 4 with the same store that filled the
                                        // form.
                                        views.dob.setOnClickListener(new NavigationClickListener(9, this));

                                        views.button.setOnClickListener(new NextClickListener(this, 4, store));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the resource name of the first view whose lookup returned null.
        DiagnosticLog.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
