package unnamed;

/**
 * Library copy: tells whether a value matches, and the value reported when it does.
 */
public interface Matcher {
    boolean matches(Object value);

    Object value();
}
