package unnamed;

/**
 * Library copy: androidx.fragment's completion of an animation special effect.
 */
public interface AnimationCompletion extends OperationCompletion {
}
