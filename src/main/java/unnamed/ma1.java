package unnamed;

import java.util.WeakHashMap;

/**
 * Library copy: ViewCompat's map of view animators, read to initialise the class.
 */
public final class ma1 {
    public static final WeakHashMap a = new WeakHashMap();
}
