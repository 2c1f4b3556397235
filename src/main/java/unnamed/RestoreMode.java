package unnamed;

/**
 * Options of one restore: strategy 1 wipes the selected sections before restoring, 2 merges into
 * what is there; with merging, conflictPolicy 1 keeps existing entries and 2 overwrites them. The
 * include flags select the sections of the backup that are restored.
 */
public final class RestoreMode {
    public int strategy;
    public int conflictPolicy;
    public boolean includeMainProfile;
    public boolean includeProfiles;
    public boolean includeEcg;

    public RestoreMode(int strategy, int conflictPolicy, boolean includeMainProfile, boolean includeProfiles, boolean includeEcg) {
        this.strategy = strategy;
        this.conflictPolicy = conflictPolicy;
        this.includeMainProfile = includeMainProfile;
        this.includeProfiles = includeProfiles;
        this.includeEcg = includeEcg;
    }
}
