/*
 * Stateless singleton that hands four back-gesture handlers, unchanged and in the same order, to a
 * new AnimatedBackCallback, returned as a platform OnBackInvokedCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {
    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createCallback(Function onBackInvoked, Function onBackStarted, NoArgFunction onBackProgressed, NoArgFunction onBackCancelled) {
        return new AnimatedBackCallback(onBackInvoked, onBackStarted, onBackProgressed, onBackCancelled);
    }
}
