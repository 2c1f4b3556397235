package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The mode picks the effect: 0 grows the progress, 1 shrinks it, 2 moves the target and shrinks
 * the ring, and any other value moves the spinner back to its start.
 */
public final class SwipeProgressAnimation extends Animation {
    public final int mode;
    public final SwipeRefreshLayout refreshLayout;

    public SwipeProgressAnimation(SwipeRefreshLayout refreshLayout, int mode) {
        this.mode = mode;
        this.refreshLayout = refreshLayout;
    }

    /** Top of the spinner when the animation starts (SwipeRefreshLayout's mFrom). */
    public int from;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        from = SwipeLayouts.circle(refreshLayout).getTop();
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch (mode) {
            case 0:
                SwipeLayouts.setAnimationProgress(refreshLayout, interpolatedTime);
                break;
            case 1:
                SwipeLayouts.setAnimationProgress(refreshLayout, 1.0F - interpolatedTime);
                break;
            case 2:
                // The top moves linearly from `from` to the end offset less the absolute start
                // offset. For example, from 0 to 100 at time 0.5 gives 50.
                int endTarget = refreshLayout.getProgressViewEndOffset() - Math.abs(refreshLayout.getProgressViewStartOffset());
                int startingTarget = this.from;
                int targetTop = startingTarget + (int) ((float) (endTarget - startingTarget) * interpolatedTime);
                // The offset is relative to the circle's current top, because setTargetOffsetTopAndBottom
                // moves by a delta.
                int offset = targetTop - SwipeLayouts.circle(refreshLayout).getTop();
                SwipeLayouts.setTargetOffsetTopAndBottom(refreshLayout, offset);
                ProgressDrawable progress = new ProgressDrawable(refreshLayout);
                float originalProgress = 1.0F - interpolatedTime;
                ProgressRingState ringState = progress.ring;
                if (originalProgress != ringState.scale) {
                    ringState.scale = originalProgress;
                }

                progress.invalidateSelf();
                break;
            default:
                SwipeLayouts.moveToStart(refreshLayout, this.from, interpolatedTime);
        }

    }
}
