package unnamed;

import androidx.work.WorkInfo;

/**
 * Library copy: WorkManager's WorkSpec, the stored description of one piece of work: its id
 * (jobId), worker class, state and request generation.
 */
public class WorkInfoItem {
    public String jobId;
    public String className;
    public WorkInfo.State state = WorkInfo.State.ENQUEUED;
    public int generation;
}
