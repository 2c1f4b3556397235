package unnamed;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Glide's default transition factory: no transition.
 */
public final class DefaultOptions {
    public static final TransitionFactory INSTANCE = NoTransition.getFactory();
}
