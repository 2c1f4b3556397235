package unnamed;

import android.view.ViewGroup;

/**
 * Library copy: androidx.fragment's special-effects controller as seen by an animation: the
 * container whose view transition ends.
 */
public class ViewTransitionHelper {
    public ViewGroup container;
}
