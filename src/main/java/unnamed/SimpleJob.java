package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

/**
 * A plain coroutine Job with an optional parent (kotlinx.coroutines' Job(parent)).
 */
public class SimpleJob extends JobImpl {
    public SimpleJob(Job parent) {
        super(parent);
    }
}
