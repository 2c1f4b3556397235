package unnamed;

/**
 * Library copy: Fragment's OnPreAttachedListener, run just before the fragment is attached.
 */
public abstract class PreAttachCallback {
    public abstract void onPreAttach();
}
