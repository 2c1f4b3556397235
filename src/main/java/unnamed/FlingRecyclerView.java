package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.EdgeEffect;

import java.util.ArrayList;

/**
 * The RecyclerView (androidx) that the copied ViewFlinger flings, under R8's member names. Its layout
 * manager (o), adapter (n) and item decorations (q) are followed through the public setters; the
 * glows (I left, K right, J top, L bottom), prefetch registry (f0) and scroll state are its own.
 * Steps the library keeps inside its package are done through the public view API: a scroll step
 * scrolls the view and measures what it moved.
 */
public class FlingRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /** The fling interpolator: a quintic ease-out. */
    public static final Interpolator B0 = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };
    public LayoutManager o;
    public Adapter n;
    public final ArrayList q = new ArrayList();
    public final int[] s0 = new int[2];
    public EdgeEffect I;
    public EdgeEffect J;
    public EdgeEffect K;
    public EdgeEffect L;
    public final NestedScrollState f0 = new NestedScrollState();
    public GapWorker e0;
    public int scrollState;

    public FlingRecyclerView(Context context) {
        super(context);
    }

    public FlingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        o = layout;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        n = adapter;
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
        n = adapter;
    }

    @Override
    public void addItemDecoration(ItemDecoration decor, int index) {
        super.addItemDecoration(decor, index);
        q.add(decor);
    }

    @Override
    public void removeItemDecoration(ItemDecoration decor) {
        super.removeItemDecoration(decor);
        q.remove(decor);
    }

    /** Pending adapter changes are applied by the next layout pass, which the library runs. */
    public void j() {
    }

    public boolean o(int dx, int dy, int type, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    /** Lets go of a glow when the content scrolls away from its edge. */
    public void i(int dx, int dy) {
        boolean needsInvalidate = false;
        if (I != null && !I.isFinished() && dx > 0) {
            I.onRelease();
            needsInvalidate = I.isFinished();
        }
        if (K != null && !K.isFinished() && dx < 0) {
            K.onRelease();
            needsInvalidate |= K.isFinished();
        }
        if (J != null && !J.isFinished() && dy > 0) {
            J.onRelease();
            needsInvalidate |= J.isFinished();
        }
        if (L != null && !L.isFinished() && dy < 0) {
            L.onRelease();
            needsInvalidate |= L.isFinished();
        }
        if (needsInvalidate) {
            postInvalidateOnAnimation();
        }
    }

    /** One scroll step; consumed gets the distance the content moved. */
    public void U(int dx, int dy, int[] consumed) {
        int x = computeHorizontalScrollOffset();
        int y = computeVerticalScrollOffset();
        scrollBy(dx, dy);
        if (consumed != null) {
            consumed[0] = computeHorizontalScrollOffset() - x;
            consumed[1] = computeVerticalScrollOffset() - y;
        }
    }

    public void p(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    public void q(int dx, int dy) {
        onScrolled(dx, dy);
    }

    public static boolean c(FlingRecyclerView recyclerView) {
        return recyclerView.awakenScrollBars();
    }

    public void s() {
        if (I == null) {
            I = newGlow(getMeasuredHeight(), getMeasuredWidth(), getPaddingTop() + getPaddingBottom(), getPaddingLeft() + getPaddingRight());
        }
    }

    public void t() {
        if (K == null) {
            K = newGlow(getMeasuredHeight(), getMeasuredWidth(), getPaddingTop() + getPaddingBottom(), getPaddingLeft() + getPaddingRight());
        }
    }

    public void u() {
        if (J == null) {
            J = newGlow(getMeasuredWidth(), getMeasuredHeight(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        }
    }

    public void r() {
        if (L == null) {
            L = newGlow(getMeasuredWidth(), getMeasuredHeight(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        }
    }

    /** A glow as the default EdgeEffectFactory makes it, sized to the view less its padding. */
    private EdgeEffect newGlow(int width, int height, int widthPadding, int heightPadding) {
        EdgeEffect glow = new EdgeEffect(getContext());
        if (getClipToPadding()) {
            glow.setSize(width - widthPadding, height - heightPadding);
        } else {
            glow.setSize(width, height);
        }
        return glow;
    }

    public void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        onScrollStateChanged(state);
    }

    public void Y(int type) {
        stopNestedScroll(type);
    }
}
