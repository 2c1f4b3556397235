/*
 * Form for adding or editing a profile with first and last name, date of birth, gender and
 * relationship. The profileId argument picks the mode: 0 means add, and a value above 0 means
 * edit, which also loads the stored profile through a DispatchRunnable on the fragment's
 * single-thread executor. The date field and the save button use UpsertClickListener with codes 0
 * and 1.
 */
package com.renbeza.wellness.companion.navigation.fragments.profiles;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.db.AppDb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BackupUtils;
import unnamed.DispatchRunnable;
import unnamed.UpsertClickListener;

public class ProfileUpsertFragment extends Fragment {
    /**
     * One worker thread, so a load and a later save run in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public long profileId; // 0 for add, > 0 for edit

    public TextView titleView;
    public EditText firstNameInput, lastNameInput, dobInput;
    public RadioGroup genderGroup;
    public RadioButton maleButton, femaleButton, otherButton;

    public Spinner relationshipSpinner;
    public Button saveButton;

    public ProfileUpsertFragment() {
        super(R.layout.fragment_profile_edit);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Reset before reading arguments, so a missing bundle or key leaves add mode; a negative
        // id is treated as add too.
        this.profileId = 0;
        if (args != null) {
            profileId = args.getLong("profileId", 0);
        }

        titleView = view.findViewById(R.id.tvTitle);
        firstNameInput = view.findViewById(R.id.etFirst);
        lastNameInput = view.findViewById(R.id.etLast);
        dobInput = view.findViewById(R.id.etDob);
        genderGroup = view.findViewById(R.id.rgGender);
        maleButton = view.findViewById(R.id.rbMale);
        femaleButton = view.findViewById(R.id.rbFemale);
        otherButton = view.findViewById(R.id.rbOther);

        relationshipSpinner = view.findViewById(R.id.spRelationship);
        LinearLayout relationshipRow = view.findViewById(R.id.relationship);
        // The relationship row is shown only if the layout contains it.
        if (relationshipRow != null) {
            relationshipRow.setVisibility(View.VISIBLE);
        }
        saveButton = view.findViewById(R.id.btnSave);


        // Spinner positions are 0 family member, 1 dear friend and 2 other; position 0 is
        // preselected.
        String[] relationships = new String[]{
                getString(R.string.relationship_family_member),
                getString(R.string.relationship_dear_friend),
                getString(R.string.relationship_other)
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, relationships);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationshipSpinner.setAdapter(adapter);
        relationshipSpinner.setSelection(0);
        // The title follows the same rule as the mode: update only when profileId is above 0.
        titleView.setText(profileId > 0 ? getString(R.string.profile_update_title) : getString(R.string.new_profile_title));

        // The same listener class serves both views; code 0 is the date field and code 1 is save.
        dobInput.setOnClickListener(new UpsertClickListener(this, 0));

        saveButton.setOnClickListener(new UpsertClickListener(this, 1));

        if (profileId > 0) {
            AppDb database = BackupUtils.getDatabase(requireContext());
            // Runs only in edit mode, with code 21 and the database instance.
            DispatchRunnable task = new DispatchRunnable(this, 21, database);
            executor.execute(task);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Queued loads and saves still finish; the thread ends with them.
        executor.shutdown();
    }
}
