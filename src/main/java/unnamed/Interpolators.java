package unnamed;

import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

/**
 * Material's default interpolator for card animations: linear.
 */
public final class Interpolators {
    public static final TimeInterpolator DEFAULT = AnimationUtils.LINEAR_INTERPOLATOR;
}
