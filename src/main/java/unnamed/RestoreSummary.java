package unnamed;

/**
 * Counts of what one backup restore added, restored and kept; the restore dialog shows them.
 */
public final class RestoreSummary {
    public int addedRecords;
    public int restoredFiles;
    public int restoredPrefs;
    public int addedProfiles;
    public int paddingStart;
    public int skippedRecords;
    public int skippedProfiles;
}
