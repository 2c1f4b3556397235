package unnamed;

/**
 * Library copy: dynamicanimation's FloatPropertyCompat: getValue reads the float value of an
 * object, setValue sets it.
 */
public abstract class FloatPropertyCompat {
    public abstract float getValue(Object object);

    public abstract void setValue(Object target, float value);
}
