package unnamed;

import androidx.lifecycle.Observer;

import com.renbeza.wellness.companion.navigation.fragments.health.ecg.EcgFragment;

/** Kind 1: the ecg_analysis table changed (or is first observed), so the hub reloads its list. */
public final class EcgObserver implements Observer<Object> {
    public final EcgFragment fragment;
    public final int kind;

    public EcgObserver(EcgFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object latest) {
        fragment.loadRecentEcgs();
    }
}
