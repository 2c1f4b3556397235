package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Library copy: Glide's ThumbnailQuery, the MediaStore lookup of a thumbnail for an image uri.
 */
public interface ThumbnailQuery {
    Cursor query(Uri uri);
}
