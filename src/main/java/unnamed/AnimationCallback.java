package unnamed;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * The listener of a view animation (ViewPropertyAnimatorListener).
 */
public interface AnimationCallback extends ViewPropertyAnimatorListener {
}
