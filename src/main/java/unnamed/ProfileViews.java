/*
 * Holds the views of the onboarding_profile layout, passed in all at once through the constructor:
 * the scroll root, a button, the three text fields for date of birth and first and last name, the
 * three gender radio buttons, and their group.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatRadioButton;

/** Views of onboarding_profile. */
public final class ProfileViews {
    /**
     * The layout's root view.
     */
    public final ScrollView root;
    public final Button button;
    public final EditText dob;
    public final EditText first;
    public final EditText last;
    public final AppCompatRadioButton female;
    public final AppCompatRadioButton male;
    public final AppCompatRadioButton other;
    /**
     * Kept alongside the three gender radio buttons.
     */
    public final RadioGroup genderGroup;

    public ProfileViews(ScrollView root, Button button, EditText dob, EditText first, EditText last,
                        AppCompatRadioButton female, AppCompatRadioButton male, AppCompatRadioButton other,
                        RadioGroup genderGroup) {
        this.root = root;
        this.button = button;
        this.dob = dob;
        this.first = first;
        this.last = last;
        this.female = female;
        this.male = male;
        this.other = other;
        this.genderGroup = genderGroup;
    }
}
