package unnamed;

/**
 * Library copy: the default ViewModel factory of the navigation controller's store.
 */
public final class DefaultFactories {
    public static final ConnectionHolder DEFAULT = new ConnectionHolder(0, null);
}
