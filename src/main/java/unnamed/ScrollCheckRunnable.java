package unnamed;

import com.renbeza.wellness.companion.boarding.fragments.AgreementFragment;

/** First check, once laid out, whether the privacy (0) or terms (1) text is already read to its end. */
public final class ScrollCheckRunnable implements Runnable {
    public final AgreementFragment fragment;
    public final int kind;

    public ScrollCheckRunnable(AgreementFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AgreementViews views = (AgreementViews) fragment.binding;
        new AgreementScrollListener(fragment, kind).onScrollChange(kind == 0 ? views.privacyScroll : views.termsScroll, 0, 0, 0, 0);
    }
}
