package unnamed;

import java.io.File;
import java.util.Comparator;

/** Kind 1: newest file first (ECG history), by last-modified time. */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
