/*
 * Adapts the platform's back-animation callback to four function objects, one for each gesture
 * step, and each override only forwards. Started and progressed pass the BackEvent on. Invoked and
 * cancelled call their function with no argument.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

/**
 * Library copy: OnBackPressedDispatcher's predictive back callback (API 34): each step of the
 * back gesture calls its function; started and progressed get the gesture's event.
 */
public final class AnimatedBackCallback implements OnBackAnimationCallback {
    public final Function onBackStarted;
    public final Function onBackProgressed;
    public final NoArgFunction onBackInvoked;
    public final NoArgFunction onBackCancelled;

    public AnimatedBackCallback(Function onBackStarted, Function onBackProgressed, NoArgFunction onBackInvoked, NoArgFunction onBackCancelled) {
        this.onBackStarted = onBackStarted;
        this.onBackProgressed = onBackProgressed;
        this.onBackInvoked = onBackInvoked;
        this.onBackCancelled = onBackCancelled;
    }

    /**
     * Called as the gesture begins, before any progress update.
     */
    @Override
    public void onBackStarted(BackEvent backEvent) {
        onBackStarted.invoke(backEvent);
    }

    @Override
    public void onBackProgressed(BackEvent backEvent) {
        onBackProgressed.invoke(backEvent);
    }

    /**
     * Ends the gesture with the back action; onBackCancelled runs instead when the gesture is
     * abandoned.
     */
    @Override
    public void onBackInvoked() {
        onBackInvoked.invoke();
    }

    @Override
    public void onBackCancelled() {
        onBackCancelled.invoke();
    }
}
