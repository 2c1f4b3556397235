/*
 * Handles the next-style buttons by switching on kind, casting target and store to what each case
 * needs; any other kind does nothing. The onboarding cases write their answers to the
 * PreferenceStore before NavigationClickListener.advance records the next stage and navigates, so
 * the answers are stored before the page changes.
 */
package unnamed;

import android.view.View;

import com.renbeza.wellness.companion.R;
import com.renbeza.wellness.companion.boarding.fragments.AgreementFragment;
import com.renbeza.wellness.companion.boarding.fragments.ProfileFragment;

/**
 * Next buttons, picked by kind. 0: privacy and terms page (both accepted) -> restore page. 2: the
 * detail screen's menu button shows or hides its actions (the target layout). 4: profile page, whose
 * entries are stored -> final page.
 */
public final class NextClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;
    public final Object store;

    public NextClickListener(Object target, int kind, Object store) {
        this.target = target;
        this.kind = kind;
        this.store = store;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PreferenceStore prefs = (PreferenceStore) store;
                // Both agreements are stored as the string "1" before stage 5 is recorded.
                prefs.putString("agree_privacy", "1");
                prefs.putString("agree_terms", "1");
                NavigationClickListener.advance((AgreementFragment) target, 5, R.id.action_agreement_to_restore);
                break;
            }
            case 2: {
                View layout = (View) target;
                // Any state other than VISIBLE, including INVISIBLE, toggles to VISIBLE.
                layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            }
            case 4: {
                ProfileFragment fragment = (ProfileFragment) target;
                ProfileViews views = (ProfileViews) fragment.binding;
                PreferenceStore prefs = (PreferenceStore) store;
                // Names and date of birth are trimmed; dob is stored as the field's text, not
                // parsed.
                prefs.putString("first_name", views.first.getText().toString().trim());
                prefs.putString("last_name", views.last.getText().toString().trim());
                prefs.putString("dob", views.dob.getText().toString().trim());
                // Slot 0 is male, 1 female, 2 other; -1 when none is checked, which matches no
                // code below.
                int slot = views.male.isChecked() ? 0 : views.female.isChecked() ? 1 : views.other.isChecked() ? 2 : -1;
                String gender = "";
                // Finds the gender code whose slot equals the checked one and stores its name;
                // with no match gender stays the empty string.
                for (int g : MessageFormatter.genderCodes(3)) {
                    if (MessageFormatter.genderSlot(g) == slot) {
                        gender = MessageFormatter.genderName(g);
                        break;
                    }
                }
                prefs.putString("gender", gender);
                NavigationClickListener.advance(fragment, 7, R.id.action_profile_to_final);
                break;
            }
        }
    }
}
