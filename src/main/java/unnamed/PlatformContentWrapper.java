package unnamed;

import android.view.ContentInfo;

/**
 * Library copy: ContentInfoCompat's API 31 form, holding the platform ContentInfo.
 */
public final class PlatformContentWrapper {
    public final ContentInfo info;

    public PlatformContentWrapper(ContentInfo info) {
        this.info = info;
    }
}
