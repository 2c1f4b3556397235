package unnamed;

/**
 * Library copy: emoji2's EmojiCompat.InitCallback, told when the emoji font has loaded or failed.
 */
public class LoadCallback {
    /** As the loader callback of the default font loader: the callback told and the executor shut down after. */
    public Object loaderCallback;
    public java.util.concurrent.ThreadPoolExecutor executor;

    public LoadCallback() {
    }

    public LoadCallback(Object loaderCallback, java.util.concurrent.ThreadPoolExecutor executor) {
        this.loaderCallback = loaderCallback;
        this.executor = executor;
    }

    public void onInitialized() {
    }

    public void onFailed() {
    }
}
