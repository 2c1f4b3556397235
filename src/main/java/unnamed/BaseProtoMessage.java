package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Library copy: protobuf-lite's GeneratedMessageLite, the base of a generated message. Its
 * dynamicMethod answers by number: 1 memoized isInitialized, 3 message info, 4 new mutable
 * instance, 5 new builder, 6 default instance.
 */
public abstract class BaseProtoMessage implements Cloneable {
    private static final Map<Class<?>, BaseProtoMessage> defaultInstances = new ConcurrentHashMap<>();

    public static void registerDefaultInstance(Class<?> messageClass, BaseProtoMessage defaultInstance) {
        defaultInstances.put(messageClass, defaultInstance);
    }

    public static BaseProtoMessage getDefaultInstance(Class<?> messageClass) {
        return defaultInstances.get(messageClass);
    }

    public abstract Object dynamicMethod(int method);

    public final ProtoBuilder createBuilder() {
        return (ProtoBuilder) dynamicMethod(5);
    }

    /** A field-by-field copy, which a builder takes before changing a message it already built. */
    public final BaseProtoMessage copy() {
        try {
            return (BaseProtoMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
