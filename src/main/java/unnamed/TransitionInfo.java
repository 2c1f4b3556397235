package unnamed;

/**
 * Library copy: androidx.fragment's special-effects info of a transition; completeSpecialEffect()
 * ends the effect.
 */
public interface TransitionInfo {
    void completeSpecialEffect();
}
