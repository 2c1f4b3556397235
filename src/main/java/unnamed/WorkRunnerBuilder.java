/*
 * Plain holder of what a WorkRunner needs; WorkRunner's constructor reads workSpec.jobId and
 * configuration, so workSpec must be set before one is built.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * Library copy: WorkManager's WorkerWrapper.Builder.
 */
public final class WorkRunnerBuilder {
    public WorkConfiguration configuration;
    public TaskExecutor scheduler;
    public Broadcaster broadcaster;
    public WorkDatabase database;
    public WorkInfoItem workSpec;
    public List<String> tags;
    public Context context;
}
