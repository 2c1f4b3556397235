/*
 * Holds the four disclaimer screen views, set once through the constructor; the references are
 * final, though the views themselves can still be changed through them.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;

/** Views of onboarding_disclaimer. */
public final class DisclaimerViews {
    public final CheckBox agreeCheck;
    public final ImageView disclaimerIcon;
    public final ScrollView disclaimerScroll;
    public final MaterialButton nextButton;

    public DisclaimerViews(CheckBox agreeCheck, ImageView disclaimerIcon, ScrollView disclaimerScroll, MaterialButton nextButton) {
        this.agreeCheck = agreeCheck;
        this.disclaimerIcon = disclaimerIcon;
        this.disclaimerScroll = disclaimerScroll;
        this.nextButton = nextButton;
    }
}
