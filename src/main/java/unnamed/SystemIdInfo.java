package unnamed;

/**
 * Library copy: WorkManager's SystemIdInfo, the system job id (value) given to a work spec.
 */
public final class SystemIdInfo {
    public final String workSpecId;
    public final int generation;
    public final int value;

    public SystemIdInfo(String workSpecId, int generation, int value) {
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.value = value;
    }
}
