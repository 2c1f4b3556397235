package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout's own steps of its spinner animations, done through what the layout shows
 * publicly: its spinner is the child image view drawing a CircularProgressDrawable.
 */
public final class SwipeLayouts {
    public static ImageView circle(SwipeRefreshLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() instanceof CircularProgressDrawable) {
                return (ImageView) child;
            }
        }
        throw new IllegalStateException("SwipeRefreshLayout has no progress circle");
    }

    public static CircularProgressDrawable progress(SwipeRefreshLayout layout) {
        return (CircularProgressDrawable) circle(layout).getDrawable();
    }

    /** Scales the spinner (SwipeRefreshLayout.setAnimationProgress). */
    public static void setAnimationProgress(SwipeRefreshLayout layout, float progress) {
        ImageView circle = circle(layout);
        circle.setScaleX(progress);
        circle.setScaleY(progress);
    }

    /** Moves the spinner down by offset, drawn above the content. */
    public static void setTargetOffsetTopAndBottom(SwipeRefreshLayout layout, int offset) {
        ImageView circle = circle(layout);
        circle.bringToFront();
        ViewCompat.offsetTopAndBottom(circle, offset);
    }

    /** Moves the spinner from its top at the start (from) back toward its start offset. */
    public static void moveToStart(SwipeRefreshLayout layout, int from, float interpolatedTime) {
        int targetTop = from + (int) ((layout.getProgressViewStartOffset() - from) * interpolatedTime);
        setTargetOffsetTopAndBottom(layout, targetTop - circle(layout).getTop());
    }
}
