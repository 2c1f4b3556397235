package unnamed;

import com.google.android.material.button.MaterialButton;

/**
 * Views of onboarding_welcome. Merged name: built from 28 it is the scroll feedback of a
 * scrolling view before API 35, which gives none (ScrollFeedbackProviderCompat's stub).
 */
public final class BoardingViews implements ScrollDelegate {
    public final MaterialButton startButton;
    public final int kind;

    public BoardingViews(MaterialButton startButton) {
        this.startButton = startButton;
        this.kind = 0;
    }

    public BoardingViews(int kind) {
        this.startButton = null;
        this.kind = kind;
    }
}
