/*
 * Handles two buttons of ProfileEditFragment, chosen by kind. Kind 0 opens the date picker seeded
 * with the current text of dobField and passes that field to an ItemActionListener. Any other kind
 * saves the trimmed first name, last name and dob text into the fragment's profileStore. It then
 * turns the checked radio button into a gender name, shows a toast, and pops the navigation back
 * stack.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.ProfileEditFragment;

/**
 * Main profile page: 0 the date-of-birth field opens the date picker, 1 save stores first_name,
 * last_name, dob and gender and goes back.
 */
public final class ProfileEditClickListener implements View.OnClickListener {
    public final ProfileEditFragment fragment;
    /**
     * 0 is the date-of-birth field. Every other value takes the save path.
     */
    public final int kind;

    public ProfileEditClickListener(ProfileEditFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            BackupUtils.showDobPicker(fragment.requireContext(), fragment.dobField.getText().toString(),
                    new ItemActionListener(10, fragment.dobField));
            // Returns early so that tapping the date field never saves.
            return;
        }
        PreferenceStore store = fragment.profileStore;
        store.putString("first_name", fragment.firstNameField.getText().toString().trim());
        store.putString("last_name", fragment.lastNameField.getText().toString().trim());
        store.putString("dob", fragment.dobField.getText().toString().trim());
        // male 0, female 1, other 2, and -1 when none is checked. The first checked button in that
        // order wins.
        int slot = fragment.maleButton.isChecked() ? 0 : fragment.femaleButton.isChecked() ? 1 : fragment.otherButton.isChecked() ? 2 : -1;
        // Stays empty when no code's ordinal equals slot, and is then stored as is.
        String gender = "";
        // Scans the codes from SyntheticHelpers.values(3) and takes the name of the first whose
        // ordinal equals slot.
        for (int code : SyntheticHelpers.values(3)) {
            if (SyntheticHelpers.ordinalOf(code) == slot) {
                gender = SyntheticHelpers.nameOf(code);
                break;
            }
        }
        store.putString("gender", gender);
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.saved), Toast.LENGTH_SHORT).show();
        // Leaves the screen only after all four keys are written.
        NavHostFragment.findNavController(fragment).popBackStack();
    }
}
