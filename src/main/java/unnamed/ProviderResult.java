package unnamed;

/**
 * Library copy: emoji2's FontRequestEmojiCompatConfig: the metadata loader of the found provider.
 */
public class ProviderResult {
    public Object loader;

    public ProviderResult(Object loader) {
        this.loader = loader;
    }
}
