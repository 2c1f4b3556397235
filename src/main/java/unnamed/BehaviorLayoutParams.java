/*
 * Margin layout params that also carry a layout behavior, a rect of insets and two flags. Each
 * constructor only delegates to the matching superclass constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class BehaviorLayoutParams extends ViewGroup.MarginLayoutParams {

    public LayoutBehavior behavior;

    /**
     * Final, so callers update the insets in place instead of replacing the rect.
     */
    public final Rect insets = new Rect();

    public boolean enabled = true;

    public boolean pinned = false;

    public BehaviorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BehaviorLayoutParams(int width, int height) {
        super(width, height);
    }

    public BehaviorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public BehaviorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public BehaviorLayoutParams(BehaviorLayoutParams source) {
        // The cast selects the ViewGroup.LayoutParams constructor, which copies width and height.
        super((ViewGroup.LayoutParams) source);
    }
}
