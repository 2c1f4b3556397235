package unnamed;

import android.view.View;

import com.renbeza.wellness.companion.boarding.fragments.AgreementFragment;

/** Privacy (0) or terms (1) box of the agreement page: Next follows both boxes. */
public final class AgreeCheckListener implements View.OnClickListener {
    public final AgreementFragment fragment;
    public final int kind;

    public AgreeCheckListener(AgreementFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.updateButtonState();
    }
}
