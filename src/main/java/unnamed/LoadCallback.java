package unnamed;

/**
 * Library copy: emoji2's EmojiCompat.InitCallback, told when the emoji font has loaded or failed.
 */
public class LoadCallback {
    public void onInitialized() {
    }

    public void onFailed() {
    }
}
