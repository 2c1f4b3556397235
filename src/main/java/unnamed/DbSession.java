package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

/**
 * A coroutine Job with an optional parent (kotlinx.coroutines' Job(parent)).
 */
public class DbSession extends JobImpl {
    public DbSession(Job parent) {
        super(parent);
    }
}
