package unnamed;

/**
 * Library copy: a value of the record-type enum of EcgSessionProto (Internal.EnumLite).
 */
public final class RecordKind {
    public final int number;

    public RecordKind(int number) {
        this.number = number;
    }
}
