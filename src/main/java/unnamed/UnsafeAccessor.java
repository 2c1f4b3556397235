/*
 * Abstract base holding a sun.misc.Unsafe instance, for subclasses that read and write primitive
 * fields of an object at a raw field offset. Getters take the offset first, and setters take the
 * target object first.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Library copy: protobuf's UnsafeUtil.MemoryAccessor, reads and writes fields by offset.
 */
public abstract class UnsafeAccessor {
    public final Unsafe unsafe;

    public UnsafeAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    /**
     * fieldOffset has to be an offset taken from a field of target's class.
     */
    public abstract boolean getBoolean(long fieldOffset, Object target);

    public abstract double getDouble(long fieldOffset, Object target);

    public abstract float getFloat(long fieldOffset, Object target);

    public abstract void putBoolean(Object target, long fieldOffset, boolean value);

    public abstract void putByte(Object target, long fieldOffset, byte value);

    public abstract void putDouble(Object target, long fieldOffset, double value);

    public abstract void putFloat(Object target, long fieldOffset, float value);
}
