package unnamed;

/**
 * Library copy: the ring of a CircularProgressDrawable; scale is its arrow's scale.
 */
public final class ProgressRingState {
    public float scale;

    public ProgressRingState(float scale) {
        this.scale = scale;
    }
}
