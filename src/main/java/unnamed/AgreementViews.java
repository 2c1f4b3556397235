/*
 * Holds the views of the agreement page as final fields, filled once by the constructor. The
 * constructor takes seven views, and the four extra fields are assigned from those same arguments.
 * So each extra field is the very same view object as its counterpart, not a copy.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;

/**
 * Views of onboarding_agreement. The scroll views are also reachable as privacyScrollView /
 * termsScrollView, and each box as the accept view of its text (privacyAcceptButton /
 * termsAcceptButton).
 */
public final class AgreementViews {
    public final MaterialButton nextButton;
    public final CheckBox privacyCheck;
    public final CheckBox termsCheck;
    public final ImageView privacyIcon;
    public final ScrollView privacyScroll;
    public final ScrollView termsScroll;
    public final ImageView termsIcon;
    public final ScrollView privacyScrollView;
    public final ScrollView termsScrollView;
    public final CheckBox privacyAcceptButton;
    public final CheckBox termsAcceptButton;

    public AgreementViews(MaterialButton nextButton, CheckBox privacyCheck, CheckBox termsCheck, ImageView privacyIcon,
                          ScrollView privacyScroll, ScrollView termsScroll, ImageView termsIcon) {
        this.nextButton = nextButton;
        this.privacyCheck = privacyCheck;
        this.termsCheck = termsCheck;
        this.privacyIcon = privacyIcon;
        this.privacyScroll = privacyScroll;
        this.termsScroll = termsScroll;
        this.termsIcon = termsIcon;
        // The aliases are set from the constructor parameters: privacyScrollView is privacyScroll,
        // termsScrollView is termsScroll, privacyAcceptButton is privacyCheck and
        // termsAcceptButton is termsCheck. A listener set through either name reaches the same
        // view.
        this.privacyScrollView = privacyScroll;
        this.termsScrollView = termsScroll;
        this.privacyAcceptButton = privacyCheck;
        this.termsAcceptButton = termsCheck;
    }
}
