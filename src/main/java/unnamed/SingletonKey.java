/*
 * Stateless key with one shared INSTANCE. Every SingletonKey equals every other and hashes to a
 * single value derived from the class.
 */
package unnamed;

import java.util.Arrays;

public final class SingletonKey implements TypeKey {
    public static final SingletonKey INSTANCE = new SingletonKey();

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SingletonKey;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{SingletonKey.class});
    }
}
