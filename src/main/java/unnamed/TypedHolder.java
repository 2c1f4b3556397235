package unnamed;

/**
 * Merged holder of one value, picked by kind (17: the message-info factories of a protobuf
 * composite factory; as a toolbar's menu item listener, value is the toolbar).
 */
public final class TypedHolder {
    public final int kind;
    public final Object value;

    public TypedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
