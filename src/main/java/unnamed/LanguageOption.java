package unnamed;

/**
 * One entry of the settings language list: the language tag(s) and the label shown.
 */
public final class LanguageOption {
    public String code;
    public String label;
}
