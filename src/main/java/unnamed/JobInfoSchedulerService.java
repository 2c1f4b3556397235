package unnamed;

import android.app.job.JobService;

/**
 * Library copy: datatransport's JobInfoSchedulerService, the JobService that runs scheduled
 * uploads and calls jobFinished when one is done (DispatchRunnable kind 18).
 */
public abstract class JobInfoSchedulerService extends JobService {
}
