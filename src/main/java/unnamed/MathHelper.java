package unnamed;

/**
 * Library copy: clamps a value to a range (AutoScrollHelper.constrain).
 */
public final class MathHelper {
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }
}
