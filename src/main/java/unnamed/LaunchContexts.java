package unnamed;

/**
 * Library copy: the context a WorkManager worker is launched in, its dispatcher plus its job
 * (CoroutineContext.plus).
 */
public final class LaunchContexts {
    private LaunchContexts() {
    }

    public static Cancellation launch(Object dispatcher, Object job) {
        return new LaunchContext(dispatcher, job);
    }

    public static final class LaunchContext implements Cancellation {
        public final Object dispatcher;
        public final Object job;

        LaunchContext(Object dispatcher, Object job) {
            this.dispatcher = dispatcher;
            this.job = job;
        }
    }
}
