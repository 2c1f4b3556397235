package unnamed;

/**
 * Library copy: a protobuf message-info factory picked by kind (24: the empty factory).
 */
public final class TaggedFactory implements InfoFactory {
    public final int kind;

    public TaggedFactory(int kind) {
        this.kind = kind;
    }
}
