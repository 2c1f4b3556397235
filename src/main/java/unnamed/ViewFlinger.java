/*
 * Each run() advances a fling on a FlingRecyclerView by one animation frame: it drives an
 * OverScroller and reposts itself with postOnAnimation until the motion ends. A step takes the
 * scroller's position change since the last step and offers it first to o. It then lets U scroll,
 * and passes consumed and leftover amounts to p, reusing s0 as the output pair at each stage. When
 * the fling is done, leftover motion becomes a velocity passed to onAbsorb and f0 is reset.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;


import java.util.Arrays;
import java.util.WeakHashMap;

public final class ViewFlinger implements Runnable {
    public final FlingRecyclerView recyclerView;
    public OverScroller overScroller;
    public Interpolator interpolator;
    /**
     * Scroller position at the previous step, so each step scrolls only the difference.
     */
    public int lastFlingX;
    public int lastFlingY;
    /**
     * True while a step runs; a repost wanted meanwhile is recorded in
     * reschedulePostAnimationCallback and done once at the end of run().
     */
    public boolean eatRunOnAnimationRequest;
    public boolean reschedulePostAnimationCallback;

    public ViewFlinger(FlingRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        Interpolator interpolator = FlingRecyclerView.B0;
        this.interpolator = interpolator;
        this.eatRunOnAnimationRequest = false;
        this.reschedulePostAnimationCallback = false;
        this.overScroller = new OverScroller(recyclerView.getContext(), interpolator);
    }

    @Override
    public final void run() {
        int consumedX;
        int consumedY;
        FlingRecyclerView recyclerView = this.recyclerView;
        // With the view's o field null there is nothing to drive, so pending runs are removed and
        // the scroller is stopped at once.
        if (recyclerView.o == null) {
            recyclerView.removeCallbacks(this);
            this.overScroller.abortAnimation();
            return;
        }
        this.reschedulePostAnimationCallback = false;
        this.eatRunOnAnimationRequest = true;
        recyclerView.j();
        OverScroller overScroller = this.overScroller;
        // computeScrollOffset returns false once the animation has ended, and the step then skips
        // straight to the final reschedule check.
        if (overScroller.computeScrollOffset()) {
            int[] scrollPair = recyclerView.s0;
            int currX = overScroller.getCurrX();
            int currY = overScroller.getCurrY();
            // Example: lastFlingX 100 and currX 130 give deltaX 30, and lastFlingX becomes 130 for
            // the next step.
            int deltaX = currX - this.lastFlingX;
            int deltaY = currY - this.lastFlingY;
            this.lastFlingX = currX;
            this.lastFlingY = currY;
            // s0 is one pair shared by three stages, so it is zeroed before each call that writes
            // into it.
            scrollPair[0] = 0;
            scrollPair[1] = 0;
            // When o returns true, the amounts it wrote into scrollPair are removed from the delta
            // before the view scrolls.
            if (recyclerView.o(deltaX, deltaY, 1, scrollPair, (int[]) null)) {
                deltaX -= scrollPair[0];
                deltaY -= scrollPair[1];
            }
            if (recyclerView.getOverScrollMode() != View.OVER_SCROLL_NEVER) {
                recyclerView.i(deltaX, deltaY);
            }
            if (recyclerView.n != null) {
                int[] stepPair = recyclerView.s0;
                stepPair[0] = 0;
                stepPair[1] = 0;
                // U writes the amounts it scrolled into stepPair. Those become consumed, and the
                // rest stays in delta: deltaX 30 with 20 scrolled leaves consumedX 20 and deltaX
                // 10.
                recyclerView.U(deltaX, deltaY, stepPair);
                int stepX = stepPair[0];
                int stepY = stepPair[1];
                int remainingX = deltaX - stepX;
                int remainingY = deltaY - stepY;
                recyclerView.o.getClass();
                consumedX = stepX;
                consumedY = stepY;
                deltaY = remainingY;
                deltaX = remainingX;
            } else {
                consumedX = 0;
                consumedY = 0;
            }
            if (!recyclerView.q.isEmpty()) {
                recyclerView.invalidate();
            }
            int[] nestedPair = recyclerView.s0;
            nestedPair[0] = 0;
            nestedPair[1] = 0;
            // p receives both consumed and leftover amounts and writes what it took into
            // nestedPair; what remains after that is unconsumed.
            recyclerView.p(consumedX, consumedY, deltaX, deltaY, (int[]) null, 1, nestedPair);
            int nestedX = nestedPair[0];
            int unconsumedX = deltaX - nestedX;
            int nestedY = nestedPair[1];
            int unconsumedY = deltaY - nestedY;
            if (!(consumedX == 0 && consumedY == 0)) {
                recyclerView.q(consumedX, consumedY);
            }
            if (!FlingRecyclerView.c(recyclerView)) {
                recyclerView.invalidate();
            }
            // Example: X at 400 of a final 500 with unconsumedX 5 counts as done on X.
            boolean finishedX = overScroller.getCurrX() == overScroller.getFinalX();
            boolean finishedY = overScroller.getCurrY() == overScroller.getFinalY();
            // Done once the scroller has finished or every axis reached its end or could not scroll further.
            boolean doneScrolling = overScroller.isFinished() || ((finishedX || unconsumedX != 0) && (finishedY || unconsumedY != 0));
            recyclerView.o.getClass();
            if (doneScrolling) {
                if (recyclerView.getOverScrollMode() != View.OVER_SCROLL_NEVER) {
                    int currVelocity = (int) overScroller.getCurrVelocity();
                    // The leftover's sign picks the direction and the scroller's current speed
                    // gives the size; for Y, unconsumedY -3 gives -speed, 0 gives 0 and 4 gives
                    // +speed.
                    int velocityX = unconsumedX < 0 ? -currVelocity : unconsumedX > 0 ? currVelocity : 0;
                    if (unconsumedY < 0) {
                        currVelocity = -currVelocity;
                    } else if (unconsumedY <= 0) {
                        currVelocity = 0;
                    }
                    if (velocityX < 0) {
                        recyclerView.s();
                        if (recyclerView.I.isFinished()) {
                            recyclerView.I.onAbsorb(-velocityX);
                        }
                    } else if (velocityX > 0) {
                        recyclerView.t();
                        if (recyclerView.K.isFinished()) {
                            recyclerView.K.onAbsorb(velocityX);
                        }
                    }
                    if (currVelocity < 0) {
                        recyclerView.u();
                        if (recyclerView.J.isFinished()) {
                            recyclerView.J.onAbsorb(-currVelocity);
                        }
                    } else if (currVelocity > 0) {
                        recyclerView.r();
                        if (recyclerView.L.isFinished()) {
                            recyclerView.L.onAbsorb(currVelocity);
                        }
                    }
                    if (velocityX != 0 || currVelocity != 0) {
                        WeakHashMap weakHashMap = ViewPropertyAnimators.map;
                        recyclerView.postInvalidateOnAnimation();
                    }
                }
                // When finishing, every entry of f0's values is set to -1 and its count to 0.
                NestedScrollState nestedScrollState = recyclerView.f0;
                int[] values = (int[]) nestedScrollState.values;
                if (values != null) {
                    Arrays.fill(values, -1);
                }
                nestedScrollState.count = 0;
            } else {
                // Inside a step the repost is only flagged. Otherwise any pending run is removed
                // first, so the flinger is never queued twice.
                if (this.eatRunOnAnimationRequest) {
                    this.reschedulePostAnimationCallback = true;
                } else {
                    recyclerView.removeCallbacks(this);
                    WeakHashMap weakHashMap2 = ViewPropertyAnimators.map;
                    recyclerView.postOnAnimation(this);
                }
                GapWorker stepCallback = recyclerView.e0;
                if (stepCallback != null) {
                    stepCallback.postFromTraversal(recyclerView, consumedX, consumedY);
                }
            }
        }
        recyclerView.o.getClass();
        // If a repost was flagged, the flinger runs again on the next animation frame; otherwise
        // the scroll state goes to 0 and Y(1) is called.
        this.eatRunOnAnimationRequest = false;
        if (this.reschedulePostAnimationCallback) {
            recyclerView.removeCallbacks(this);
            WeakHashMap weakHashMap3 = ViewPropertyAnimators.map;
            recyclerView.postOnAnimation(this);
            return;
        }
        recyclerView.setScrollState(0);
        recyclerView.Y(1);
    }
}
