/*
 * Holds the four views of the beta page, fixed in the constructor. BetaScrollListener reads
 * betaScroll and agreeCheck from it to decide whether the text was read.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;

/** Views of onboarding_beta. */
public final class BetaViews {
    public final CheckBox agreeCheck;
    public final ImageView betaIcon;
    public final ScrollView betaScroll;
    public final MaterialButton nextButton;

    public BetaViews(CheckBox agreeCheck, ImageView betaIcon, ScrollView betaScroll, MaterialButton nextButton) {
        this.agreeCheck = agreeCheck;
        this.betaIcon = betaIcon;
        this.betaScroll = betaScroll;
        this.nextButton = nextButton;
    }
}
