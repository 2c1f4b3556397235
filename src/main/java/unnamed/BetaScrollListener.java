package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.renbeza.wellness.companion.boarding.fragments.BetaFragment;
import com.renbeza.wellness.companion.boarding.fragments.DisclaimerFragment;

/**
 * Text scroll of the beta (0) or disclaimer (1) page: once the end of the text is in view the page
 * counts it as read ({@code agreed}) and its box is drawn at full alpha, otherwise at 0.5.
 */
public final class BetaScrollListener implements View.OnScrollChangeListener {
    public final Object fragment;
    public final int kind;

    public BetaScrollListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        check();
    }

    public final void check() {
        ScrollView scroll;
        CheckBox box;
        if (kind == 0) {
            BetaViews views = (BetaViews) ((BetaFragment) fragment).binding;
            scroll = views.betaScroll;
            box = views.agreeCheck;
        } else {
            DisclaimerViews views = (DisclaimerViews) ((DisclaimerFragment) fragment).binding;
            scroll = views.disclaimerScroll;
            box = views.agreeCheck;
        }
        View child = scroll.getChildAt(0);
        boolean atEnd = child != null && child.getBottom() - (scroll.getHeight() + scroll.getScrollY()) <= 0;
        if (kind == 0) {
            ((BetaFragment) fragment).agreed = atEnd;
        } else {
            ((DisclaimerFragment) fragment).agreed = atEnd;
        }
        box.setAlpha(atEnd ? 1.0f : 0.5f);
    }
}
