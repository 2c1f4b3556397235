package unnamed;

import java.util.ArrayList;

/**
 * Library copy: emoji2's EmojiCompat as its views integration uses it: the load state (0 loading,
 * 1 loaded, 2 failed, 3 not started) and the callbacks waiting for the load. The copy carries no
 * emoji font, so it stays at 3 and process() leaves text as it is.
 */
public final class EmojiCompat {
    private static final EmojiCompat INSTANCE = new EmojiCompat();
    public final ArrayList<LoadCallback> callbacks = new ArrayList<>();
    public volatile int loadState = 3;

    public static EmojiCompat get() {
        return INSTANCE;
    }

    public int getLoadState() {
        return loadState;
    }

    public CharSequence process(CharSequence text, int start, int end) {
        return text;
    }

    public void registerInitCallback(LoadCallback callback) {
        synchronized (callbacks) {
            if (loadState == 1) {
                callback.onInitialized();
            } else if (loadState == 2) {
                callback.onFailed();
            } else {
                callbacks.add(callback);
            }
        }
    }
}
