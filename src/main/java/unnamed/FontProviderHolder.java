package unnamed;

/**
 * Library copy: emoji2's background loader of the default emoji font; request is what the font
 * provider is looked up for (the context).
 */
public class FontProviderHolder {
    public Object request;
}
