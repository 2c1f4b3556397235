package unnamed;

/**
 * Library copy: the builder of a EntryValue.
 */
public final class EntryValueBuilder extends ProtoBuilder {
    public EntryValueBuilder(EntryValue defaultInstance) {
        super(defaultInstance);
    }
}
