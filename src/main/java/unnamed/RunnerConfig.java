package unnamed;

/**
 * Library copy: the parts a {@link RunnerGroup} is built from.
 */
public final class RunnerConfig {
    public Object firstRunner;
    public Object secondRunner;
    public Object thirdRunner;
    public Object fourthRunner;
    public Object firstDelegate;
    public Object secondDelegate;
    public Object tracker;
}
