package unnamed;

/**
 * Library copy: an object whose field is updated by compare-and-set through an
 * AtomicReferenceFieldUpdater (EcgSignalUtils.compareAndSetLoop).
 */
public class AtomicHolder {
    public volatile Object value;
}
