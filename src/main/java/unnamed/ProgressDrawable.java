package unnamed;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The spinner drawable of a SwipeRefreshLayout (CircularProgressDrawable): ring holds its arrow
 * scale, which invalidateSelf applies and redraws.
 */
public final class ProgressDrawable {
    public final CircularProgressDrawable drawable;
    public final ProgressRingState ring;

    public ProgressDrawable(SwipeRefreshLayout layout) {
        this.drawable = SwipeLayouts.progress(layout);
        this.ring = new ProgressRingState(drawable.getArrowScale());
    }

    public void invalidateSelf() {
        drawable.setArrowScale(ring.scale);
    }
}
