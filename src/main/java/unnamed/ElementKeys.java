package unnamed;

/**
 * Library copy: the keys of coroutine context elements (ContinuationInterceptor.Key, Job.Key).
 */
public final class ElementKeys {
    public static final ElementKeys INTERCEPTOR = new ElementKeys("ContinuationInterceptor");
    public static final ElementKeys JOB = new ElementKeys("Job");
    public final String name;

    private ElementKeys(String name) {
        this.name = name;
    }
}
