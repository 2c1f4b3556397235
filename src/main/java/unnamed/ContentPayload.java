package unnamed;

/**
 * Library copy: ContentInfoCompat, the content being inserted, over its platform form.
 */
public final class ContentPayload {
    public final PlatformContentWrapper impl;

    public ContentPayload(PlatformContentWrapper impl) {
        this.impl = impl;
    }
}
