package unnamed;

/**
 * Library copy: the owner of compiled suspend functions; each is called again with its own frame
 * when that frame resumes.
 */
public interface SuspendOwner {
    Object handleSuspend(Object argument, Producer continuation);

    Object invokeSuspend(Object argument, Producer continuation);
}
