/*
 * Wraps the ViewPropertyAnimator of one view behind a WeakReference. Each call first resolves the
 * reference and does nothing once the view has been collected. Calls chain by returning this, and
 * setListener adapts the platform animator callbacks to a ViewPropertyAnimatorListener, passing
 * the view instead of the Animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import java.lang.ref.WeakReference;

/**
 * Library copy: ViewPropertyAnimatorCompat, the animation of one view, held weakly.
 */
public final class ViewAnimationHandle {
    public final WeakReference<View> viewRef;

    public ViewAnimationHandle(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    /** Sets the animation's duration (ViewPropertyAnimatorCompat.setDuration). */
    public final ViewAnimationHandle setDelay(long duration) {
        View view = viewRef.get();
        // A cleared reference skips the call but still returns this, so chained calls keep
        // working.
        if (view != null) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    public final ViewAnimationHandle setListener(ViewPropertyAnimatorListener listener) {
        View view = viewRef.get();
        if (view != null) {
            // A null listener clears any earlier platform listener instead of wrapping null.
            view.animate().setListener(listener == null ? null : new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Each callback passes the view captured here, the one resolved when
                    // setListener ran.
                    listener.onAnimationStart(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(view);
                }
            });
        }
        return this;
    }

    public final void cancel() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }
}
