package unnamed;

import android.view.View;

/**
 * The child-view lookup of the view bindings (ViewBindings.findChildViewById), as {@link c70#p}.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildById(View rootView, int id) {
        return c70.p(rootView, id);
    }
}
