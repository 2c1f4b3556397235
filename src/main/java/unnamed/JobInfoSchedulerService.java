package unnamed;

import android.app.job.JobService;

/**
 * Library copy: datatransport's JobInfoSchedulerService, the JobService that runs scheduled
 * uploads and calls jobFinished when one is done (DispatchRunnable kind 18). The static c is the
 * class's first static field, read only to trigger its class initialisation.
 */
public abstract class JobInfoSchedulerService extends JobService {
    public static int c;
}
