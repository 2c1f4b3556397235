/*
 * Builds a ContentPayload once a link uri, flags and extras are set on it.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Library copy: ContentInfoCompat's builder implementation.
 */
public interface ContentBuilder {
    ContentPayload build();

    void setUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
