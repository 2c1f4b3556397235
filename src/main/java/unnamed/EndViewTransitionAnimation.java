/*
 * Wraps one animation in a set and keeps the parent's view transition for child open until the
 * animation has finished and a posted run has ended it. Each getTransformation call marks a redraw
 * as pending. When the wrapped animation finishes, it schedules run through ViewTransitionUtils.
 * run reposts itself while the animation is unfinished and a frame was drawn since the last run;
 * otherwise it calls endViewTransition and sets transitionEnded.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class EndViewTransitionAnimation extends AnimationSet implements Runnable {
    public final ViewGroup parent;
    public final View child;
    public boolean animationEnded;
    public boolean transitionEnded;
    public boolean redrawPending = true;

    public EndViewTransitionAnimation(Animation animation, ViewGroup parent, View child) {
        super(false);
        this.parent = parent;
        this.child = child;
        this.addAnimation(animation);
        // Posting in the constructor starts the run loop before the first frame is drawn.
        parent.post(this);
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation outTransformation) {
        this.redrawPending = true;
        if (this.animationEnded) {
            // After the wrapped animation ends, this keeps returning true until run has ended the
            // transition, and false from then on.
            return !this.transitionEnded;
        } else {
            if (!super.getTransformation(currentTime, outTransformation)) {
                this.animationEnded = true;
                ViewTransitionUtils.schedule(this.parent, this);
            }

            return true;
        }
    }

    @Override
    public final void run() {
        // If no frame was drawn between two runs while the animation is unfinished, this branch is
        // skipped and the transition ends anyway.
        if (!this.animationEnded && this.redrawPending) {
            this.redrawPending = false;
            this.parent.post(this);
        } else {
            this.parent.endViewTransition(this.child);
            this.transitionEnded = true;
        }

    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        this.redrawPending = true;
        if (this.animationEnded) {
            return !this.transitionEnded;
        } else {
            if (!super.getTransformation(currentTime, outTransformation, scale)) {
                this.animationEnded = true;
                ViewTransitionUtils.schedule(this.parent, this);
            }

            return true;
        }
    }
}
