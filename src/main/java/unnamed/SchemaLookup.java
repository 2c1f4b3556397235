/*
 * Keeps one shared Protobuf schema per message class in a concurrent map, so lookups from any
 * thread see the same schema.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Library copy: protobuf's Protobuf, the schemas of the message classes.
 */
public final class SchemaLookup {
    public static final SchemaLookup INSTANCE = new SchemaLookup();
    private final ConcurrentHashMap<Class<?>, Schema> schemas = new ConcurrentHashMap<>();

    public Schema registerSchema(Class<?> messageType, Schema schema) {
        // putIfAbsent keeps whichever schema was registered first; the return value is that
        // earlier schema, or null when this call's schema was stored.
        return schemas.putIfAbsent(messageType, schema);
    }

    public Schema schemaFor(Class<?> messageType) {
        Schema schema = schemas.get(messageType);
        // An unregistered class fails here rather than returning null, so callers never have to
        // null-check.
        if (schema == null) {
            throw new IllegalArgumentException("No schema for " + messageType.getName());
        }
        return schema;
    }
}
