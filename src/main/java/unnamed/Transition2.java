package unnamed;

/**
 * Library copy: androidx.fragment's special-effects info of a transition; complete() ends the
 * effect (completeSpecialEffect).
 */
public interface Transition2 {
    void complete();
}
