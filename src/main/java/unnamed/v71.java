package unnamed;

/**
 * Library copy: dynamicanimation's FloatPropertyCompat: p reads the float value of an object, v
 * sets it.
 */
public abstract class v71 {
    public abstract float p(Object object);

    public abstract void v(xg0 target, float value);
}
