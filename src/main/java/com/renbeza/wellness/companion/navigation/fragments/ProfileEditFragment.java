/*
 * Fills a profile form from stored preferences and attaches listeners to the date-of-birth field
 * and the save button. First name, last name and date of birth are copied as text from the keys
 * first_name, last_name and dob. The stored gender string is matched against candidate names to
 * check one of three radio buttons. The views and the preference store sit in public fields, and
 * both listeners receive this fragment.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.renbeza.wellness.companion.R;

import unnamed.SyntheticHelpers;
import unnamed.PreferenceStore;
import unnamed.ProfileEditClickListener;

public class ProfileEditFragment extends Fragment {

    public Context appContext;
    public View rootView;

    public EditText firstNameField, lastNameField, dobField;
    public RadioGroup genderGroup;
    public RadioButton maleButton, femaleButton, otherButton;
    public Button saveButton;
    public PreferenceStore profileStore;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profile_edit, container, false);

        View v = rootView.getRootView();

        // requireContext() throws if the fragment is not attached; during onCreateView it is.
        appContext = requireContext();
        profileStore = new PreferenceStore(appContext);

        // ====== PROFILE ======
        firstNameField = v.findViewById(R.id.etFirst);
        lastNameField  = v.findViewById(R.id.etLast);
        dobField       = v.findViewById(R.id.etDob);
        genderGroup    = v.findViewById(R.id.rgGender);
        maleButton     = v.findViewById(R.id.rbMale);
        femaleButton   = v.findViewById(R.id.rbFemale);
        otherButton    = v.findViewById(R.id.rbOther);

        saveButton     = v.findViewById(R.id.btnSave);


        // Populate from prefs
        firstNameField.setText(profileStore.getString("first_name"));
        lastNameField.setText(profileStore.getString("last_name"));
        dobField.setText(profileStore.getString("dob"));

        String savedGender = profileStore.getString("gender");

        // 3 is the fallback kept when no candidate name matches the stored value, including when
        // none is stored, because equalsIgnoreCase returns false for null.
        int genderCode = 3;

        // Takes the first candidate whose name equals the saved string, ignoring case.
        for (int candidate : SyntheticHelpers.values(3)) {

            if (SyntheticHelpers.nameOf(candidate).equalsIgnoreCase(savedGender)) {
                genderCode = candidate;
                break;
            }
        }

        // Ordinals 0, 1 and 2 check the male, female and other button; any other ordinal leaves
        // all three unchecked.
        switch (SyntheticHelpers.ordinalOf(genderCode)) {
            case 0:
                maleButton.setChecked(true);
                break;
            case 1:
                femaleButton.setChecked(true);
                break;
            case 2:
                otherButton.setChecked(true);
                break;
        }

        // DOB field click
        dobField.setOnClickListener(new ProfileEditClickListener(this,0));

        // ====== Save handler ======
        saveButton.setOnClickListener(new ProfileEditClickListener(this,1));

        return v;

    }
}
