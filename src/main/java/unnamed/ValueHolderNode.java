package unnamed;

/**
 * Library copy: a value holder that is always printed (UnconditionalValueHolder); kind is the id
 * R8 gave the merged class.
 */
public final class ValueHolderNode extends ValueHolder {
    public final int kind;

    public ValueHolderNode(int kind) {
        this.kind = kind;
    }
}
