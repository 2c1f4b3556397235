package unnamed;

/**
 * Library copy: four executors, two listeners and a tracker, as a Glide engine job factory holds
 * them.
 */
public final class RunnerGroup {
    public final Runner firstRunner;
    public final Runner secondRunner;
    public final Runner thirdRunner;
    public final Runner fourthRunner;
    public final Delegate firstDelegate;
    public final Delegate secondDelegate;
    public final Tracker tracker;

    public RunnerGroup(Runner firstRunner, Runner secondRunner, Runner thirdRunner, Runner fourthRunner,
                       Delegate firstDelegate, Delegate secondDelegate, Tracker tracker) {
        this.firstRunner = firstRunner;
        this.secondRunner = secondRunner;
        this.thirdRunner = thirdRunner;
        this.fourthRunner = fourthRunner;
        this.firstDelegate = firstDelegate;
        this.secondDelegate = secondDelegate;
        this.tracker = tracker;
    }
}
