package unnamed;

/**
 * Library copy: a resource that a Handler message recycles (Glide Resource.recycle()).
 */
public interface MessageTarget {
    void onMessage();
}
