package unnamed;

/** protobuf's Protobuf as HealthVitalsFragment names it: {@code c} is the instance, {@code a} schemaFor. */
public final class ProtoRegistry2 {
    public static final ProtoRegistry2 c = new ProtoRegistry2();

    public final Schema a(Class<?> messageType) {
        return SchemaLookup.INSTANCE.schemaFor(messageType);
    }
}
