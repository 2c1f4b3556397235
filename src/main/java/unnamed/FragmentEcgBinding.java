/*
 * Holds the ECG hub layout's root and four child views so the fragment can reach them directly.
 * The constructor only stores what it is given.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/** The views of fragment_ecg (the ECG hub). */
public final class FragmentEcgBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton btnHistory;
    public final MaterialButton btnHowItWorks;
    public final MaterialButton btnRefresh;
    public final RecyclerView recyclerLatestEcg;

    /**
     * Each field is set once here and never reassigned, because all of them are final.
     */
    public FragmentEcgBinding(ConstraintLayout rootView, MaterialButton btnHistory, MaterialButton btnHowItWorks,
                              MaterialButton btnRefresh, RecyclerView recyclerLatestEcg) {
        this.rootView = rootView;
        this.btnHistory = btnHistory;
        this.btnHowItWorks = btnHowItWorks;
        this.btnRefresh = btnRefresh;
        this.recyclerLatestEcg = recyclerLatestEcg;
    }
}
