package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Wearable PutDataRequest: the item's uri, its assets {@code d} by key, its data {@code e} and the
 * sync deadline.
 */
public final class PutDataRequest {
    public final Uri uri;
    public final Bundle d;
    public byte[] e;
    public final long syncDeadline;

    public PutDataRequest(Uri uri, Bundle assets, byte[] data, long syncDeadline) {
        this.uri = uri;
        this.d = assets;
        this.e = data;
        this.syncDeadline = syncDeadline;
    }
}
