/*
 * Collects ViewAnimationHandle objects and starts or cancels them as one group; the started flag
 * makes repeated calls do nothing. On start, each handle gets the group's duration through
 * setDelay and the interpolator on its view's animator, plus the shared updateListener when a
 * listener is set. Then its view's animation is started.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.ArrayList;

public final class ViewAnimationGroup {
    public Interpolator interpolator;
    public ViewPropertyAnimatorListener listener;
    public boolean started;
    /**
     * -1 leaves each animation's own duration in place. Only values of 0 or more are applied.
     */
    public long duration = -1;
    /**
     * One listener object shared by every handle; it holds a reference to this group.
     */
    public final GroupAnimationListener updateListener = new GroupAnimationListener(this);
    public final ArrayList animators = new ArrayList();

    public final void cancel() {
        if (!this.started) {
            return;
        }
        ArrayList arrayList = this.animators;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((ViewAnimationHandle) arrayList.get(i)).cancel();
        }
        // Cleared so the group can be started again.
        this.started = false;
    }

    public final void start() {
        if (this.started) {
            return;
        }
        ArrayList arrayList = this.animators;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ViewAnimationHandle animator = (ViewAnimationHandle) arrayList.get(i);
            long duration = this.duration;
            if (duration >= 0) {
                animator.setDelay(duration);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                // A handle whose viewRef returns null gets no interpolator, and its animation is
                // not started.
                View view = animator.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            if (this.listener != null) {
                // Handles receive updateListener rather than listener itself.
                animator.setListener(this.updateListener);
            }
            View view2 = animator.viewRef.get();
            if (view2 != null) {
                view2.animate().start();
            }
        }
        this.started = true;
    }
}
