/*
 * Click handler for the profile editor's date-of-birth field and save button, chosen by kind. On
 * save it reads the form into a ProfileEntity on the UI thread. It then runs a blocking insert or
 * update through ProfileWriteTask on the fragment's executor. Last, it posts a ProfileSaveToast
 * with outcome 0 or 1 to the UI thread if the fragment is still attached.
 */
package unnamed;

import android.view.View;

import com.renbeza.wellness.companion.db.AppDb;
import com.renbeza.wellness.companion.db.AppDb_Impl;
import com.renbeza.wellness.companion.navigation.fragments.profiles.ProfileUpsertFragment;

/**
 * Extra-profile editor: 0 the date-of-birth field opens the date picker, 1 save inserts the
 * profile (add mode) or updates it (edit mode) off the main thread, then ProfileSaveToast reports
 * the outcome (0 saved and back, 1 failed).
 */
public final class UpsertClickListener implements View.OnClickListener {
    /** Relationship stored for each spinner position. */
    public static final String[] RELATIONSHIPS = {"FAMILY", "FRIEND", "OTHER"};

    public final ProfileUpsertFragment fragment;
    public final int kind;

    public UpsertClickListener(ProfileUpsertFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // The picker gets the field's current text and an ItemActionListener of kind 10 bound
            // to dobInput.
            BackupUtils.showDobPicker(fragment.requireContext(), fragment.dobInput.getText().toString(),
                    new ItemActionListener(10, fragment.dobInput));
            return;
        }
        ProfileEntity profile = new ProfileEntity();
        profile.id = fragment.profileId;
        profile.firstName = fragment.firstNameInput.getText().toString().trim();
        profile.lastName = fragment.lastNameInput.getText().toString().trim();
        profile.dob = fragment.dobInput.getText().toString().trim();
        // When no radio button is checked, the stored gender is an empty string.
        profile.gender = fragment.maleButton.isChecked() ? "MALE" : fragment.femaleButton.isChecked() ? "FEMALE"
                : fragment.otherButton.isChecked() ? "OTHER" : "";
        int position = fragment.relationshipSpinner.getSelectedItemPosition();
        // This clamps the spinner position into the table: -1 (nothing selected) and any position
        // above 2 both map to OTHER.
        profile.relationship = RELATIONSHIPS[position < 0 ? 2 : Math.min(position, 2)];
        profile.archived = 0;
        // Form values and the database handle are gathered here on the UI thread, so the
        // background lambda reads no views.
        AppDb db = BackupUtils.getDatabase(fragment.requireContext());
        fragment.executor.execute(() -> {
            int outcome;
            try {
                ProfileDao dao = db.getProfileDao();
                // A positive id means edit mode. Write kind 0 updates and returns a row count, and
                // kind 1 inserts and returns the new row id.
                boolean update = profile.id > 0;
                Object result = DatabaseRunner.runBlocking((AppDb_Impl) dao.database, false, true,
                        new ProfileWriteTask(dao, profile, update ? 0 : 1));
                // Success means a count above 0 for an update or an id above 0 for an insert. For
                // example, an update that matches no row returns 0 and becomes outcome 1.
                outcome = (update ? ((Integer) result) > 0 : ((Long) result) > 0) ? 0 : 1;
            } catch (RuntimeException e) {
                // Any runtime failure of the write is reported as outcome 1 and not thrown on the
                // executor thread.
                outcome = 1;
            }
            // The fragment may have been detached while the write ran; in that case no toast is
            // posted.
            if (fragment.isAdded()) {
                fragment.requireActivity().runOnUiThread(new ProfileSaveToast(fragment, outcome));
            }
        });
    }
}
