package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The child-view lookup of the view bindings (ViewBindings.findChildViewById).
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** ViewBindings.findChildViewById: the first direct child of rootView holding a view with that id. */
    public static View findChildById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
