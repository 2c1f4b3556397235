package unnamed;

/**
 * Lock held while the app's locale is changed (LanguageSelectedListener).
 */
public final class LocaleLock {
    public static final Object lock = new Object();

    private LocaleLock() {
    }
}
