package unnamed;

/**
 * Library copy: the builder of a EntryValue.
 */
public final class EntryField extends ProtoBuilder {
    public EntryField(EntryValue defaultInstance) {
        super(defaultInstance);
    }
}
