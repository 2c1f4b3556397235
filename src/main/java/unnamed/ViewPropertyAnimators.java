package unnamed;

import java.util.WeakHashMap;

/**
 * Library copy: ViewCompat's map of view animators, read to initialise the class.
 */
public final class ViewPropertyAnimators {
    public static final WeakHashMap map = new WeakHashMap();
}
