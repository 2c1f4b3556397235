package unnamed;

import android.view.View;

/**
 * The transition alpha of a view (View.setTransitionAlpha / getTransitionAlpha, API 29).
 */
public final class TransitionAlphaApi {
    private TransitionAlphaApi() {
    }

    public static void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    public static float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }
}
