package unnamed;

/**
 * What a backup holds, read from its manifest.json: the sections present and their counts.
 */
public final class BackupInspection {
    public boolean hasMainProfile;
    public boolean hasProfiles;
    public boolean hasEcg;
    public int mainPrefsCount;
    public int profileCount;
    public int ecgRowCount;
    public int ecgFileCount;
}
