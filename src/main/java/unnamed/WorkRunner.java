package unnamed;

/**
 * Library copy: WorkManager's WorkerWrapper, which runs one piece of work: its work spec (and id),
 * tags and configuration.
 */
public final class WorkRunner {
    public final WorkRunnerBuilder builder;
    public final WorkInfoItem workSpec;
    public final String id;
    public final WorkConfiguration config;

    public WorkRunner(WorkRunnerBuilder builder) {
        this.builder = builder;
        this.workSpec = builder.workSpec;
        this.id = builder.workSpec.jobId;
        this.config = builder.configuration;
    }
}
