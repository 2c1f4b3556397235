package unnamed;

import android.animation.ValueAnimator;

/**
 * Library copy: the update listener of a card's checked-icon animation: the icon's alpha follows
 * the animated progress. kind is the id R8 gave the merged class.
 */
public final class CheckedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final CardViewHelper helper;

    public CheckedUpdateListener(int kind, CardViewHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        helper.checkedIcon.setAlpha((int) (255.0f * progress));
        helper.checkedProgress = progress;
    }
}
