package unnamed;

import android.net.Uri;

import java.io.OutputStream;

/** Where a PDF export is written: the open stream and the uri it is shared by. */
public final class OutputTarget {
    public final OutputStream stream;
    public final Uri uri;

    public OutputTarget(OutputStream stream, Uri uri) {
        this.stream = stream;
        this.uri = uri;
    }
}
