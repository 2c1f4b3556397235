package unnamed;

import android.net.Uri;

/**
 * Result of a PDF export (EcgReportUtils.exportEcgPdf): the uri of the written file. The int is
 * the id R8 gave this class among the ones it merged.
 */
public final class TaggedResult {
    public final int kind;
    public final Uri uri;

    public TaggedResult(int kind, Uri uri) {
        this.kind = kind;
        this.uri = uri;
    }
}
