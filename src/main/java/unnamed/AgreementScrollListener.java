/*
 * Tracks whether the user has scrolled a privacy or terms panel of the agreement screen to its
 * end. The result is stored in a flag on the fragment and shown by dimming or brightening that
 * panel's accept button. Each scroll event re-checks the position, so scrolling back up clears the
 * flag. The kind given to the constructor picks the panel: 0 for privacy, anything else for terms.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.renbeza.wellness.companion.boarding.fragments.AgreementFragment;

public final class AgreementScrollListener implements View.OnScrollChangeListener {
    /**
     * Chooses which panel this listener checks; it is fixed at construction, so each panel needs
     * its own instance.
     */
    public final int kind;
    /**
     * The fragment whose binding supplies the views and whose flags are written on every scroll
     * event.
     */
    public final AgreementFragment fragment;

    public AgreementScrollListener(AgreementFragment agreementFragment, int i) {
        this.kind = i;
        this.fragment = agreementFragment;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int kind = this.kind;
        AgreementFragment agreementFragment = this.fragment;
        switch (kind) {
            case 0:
                ScrollView scrollView = ((AgreementViews) agreementFragment.binding).privacyScrollView;
                View childAt = scrollView.getChildAt(0);
                // The gap left below the view is the content's bottom minus the visible bottom
                // edge. For example, content bottom 2000, height 800 and scrollY 1200 give 0, so
                // the panel counts as read; scrollY 1100 gives 100, so it does not. A missing
                // child counts as not read.
                if (childAt == null || childAt.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) > 0) {
                    agreementFragment.privacyScrolled = false;
                    ((AgreementViews) agreementFragment.binding).privacyAcceptButton.setAlpha(0.5f);
                    break;
                } else {
                    agreementFragment.privacyScrolled = true;
                    ((AgreementViews) agreementFragment.binding).privacyAcceptButton.setAlpha(1.0f);
                    break;
                }
            default:
                ScrollView scrollView2 = ((AgreementViews) agreementFragment.binding).termsScrollView;
                View childAt2 = scrollView2.getChildAt(0);
                // Same end-of-content test as the privacy panel, using the terms scroll view.
                if (childAt2 == null || childAt2.getBottom() - (scrollView2.getHeight() + scrollView2.getScrollY()) > 0) {
                    agreementFragment.termsScrolled = false;
                    ((AgreementViews) agreementFragment.binding).termsAcceptButton.setAlpha(0.5f);
                    break;
                } else {
                    agreementFragment.termsScrolled = true;
                    ((AgreementViews) agreementFragment.binding).termsAcceptButton.setAlpha(1.0f);
                    break;
                }
        }
    }
}
