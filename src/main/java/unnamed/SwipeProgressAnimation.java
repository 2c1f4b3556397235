package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The mode picks the effect: 0 grows the progress, 1 shrinks it, 2 moves the target and shrinks
 * the ring, and any other value delegates to e.
 */
public final class SwipeProgressAnimation extends Animation {
    public final int mode;
    public final SwipeRefreshLayout refreshLayout;

    public SwipeProgressAnimation(SwipeRefreshLayout refreshLayout, int mode) {
        this.mode = mode;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch (mode) {
            case 0:
                refreshLayout.setAnimationProgress(interpolatedTime);
                break;
            case 1:
                refreshLayout.setAnimationProgress(1.0F - interpolatedTime);
                break;
            case 2:
                // The top moves linearly from w to y - |x|. For example, w=0, y - |x| = 100 and
                // time 0.5 gives 50.
                int endTarget = refreshLayout.y - Math.abs(refreshLayout.x);
                int startingTarget = refreshLayout.w;
                int targetTop = startingTarget + (int) ((float) (endTarget - startingTarget) * interpolatedTime);
                // The offset is relative to u's current top, because setTargetOffsetTopAndBottom
                // moves by a delta.
                int offset = targetTop - refreshLayout.u.getTop();
                refreshLayout.setTargetOffsetTopAndBottom(offset);
                ProgressDrawable progress = refreshLayout.A;
                float originalProgress = 1.0F - interpolatedTime;
                ProgressRingState ringState = progress.ring;
                if (originalProgress != ringState.scale) {
                    ringState.scale = originalProgress;
                }

                progress.invalidateSelf();
                break;
            default:
                refreshLayout.e(interpolatedTime);
        }

    }
}
