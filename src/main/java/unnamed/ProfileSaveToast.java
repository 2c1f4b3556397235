package unnamed;

import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.navigation.fragments.profiles.ProfileUpsertFragment;

/**
 * A command that displays toasts for saved/failed
 */
public final class ProfileSaveToast implements Runnable {
    public final ProfileUpsertFragment fragment;
    public final int mode;

    public ProfileSaveToast(ProfileUpsertFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Mode 0 shows the saved toast and leaves the screen by popping the back stack. Any other
        // mode only shows the failure toast and stays put.
        switch (this.mode) {
            case 0 -> {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.saved), Toast.LENGTH_SHORT).show();
                // Back to the previous screen, through the navigation host so that its back stack
                // and the fragment manager's stay one.
                NavHostFragment.findNavController(fragment).popBackStack();
            }

            default ->
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.failed_to_save), Toast.LENGTH_SHORT).show();
        }
    }
}
