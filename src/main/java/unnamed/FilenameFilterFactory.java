package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Merged name. Selects the ECG recordings of a folder (gzipped, "*.gz", normally
 * "ecg_<id>.csv.gz"). Kinds 2..7 are the places that list recordings: the analysis worker (2), the
 * ECG hub (3), history (4), delete-all (5), and backup restore (6, 7); all use the same rule.
 */
public final class FilenameFilterFactory implements FilenameFilter {
    public final int kind;

    public FilenameFilterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".gz") && new File(dir, name).isFile();
    }
}
