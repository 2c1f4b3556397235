package unnamed;

/**
 * Lock held while the app's locale is changed (LanguageSelectedListener).
 */
public final class LocaleDefaults {
    public static final Object lock = new Object();

    private LocaleDefaults() {
    }
}
