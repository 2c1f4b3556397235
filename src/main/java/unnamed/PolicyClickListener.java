package unnamed;

import android.view.View;

import com.renbeza.wellness.companion.boarding.fragments.AgreementFragment;

/** Translate icons of the privacy (0) and terms (1) texts: opens the text in a web translator. */
public final class PolicyClickListener implements View.OnClickListener {
    public final AgreementFragment fragment;
    public final String text;
    public final String language;
    public final int kind;

    public PolicyClickListener(AgreementFragment fragment, String text, String language, int kind) {
        this.fragment = fragment;
        this.text = text;
        this.language = language;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DocumentClickListener.openTranslator(fragment.requireContext(), text, language);
    }
}
