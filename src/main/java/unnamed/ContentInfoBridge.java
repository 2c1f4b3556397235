/*
 * Static forwarders to the platform ContentInfo.Builder, which exists only from API 31: callers
 * create a builder with newBuilder, then set its link uri, flags and extras through the matching
 * methods.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Library copy: ContentInfoCompat's API 31 calls on the platform ContentInfo.Builder.
 */
public final class ContentInfoBridge {
    private ContentInfoBridge() {
    }

    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    /**
     * The uri is set as the builder's link uri.
     */
    public static void setUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
