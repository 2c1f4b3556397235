package unnamed;

/**
 * Library copy: SavedStateHandle as its controller reaches it: state.provider saves its values.
 */
public final class StateHandle {
    public final State state = new State();

    /** The handle's saved-state part. */
    public static final class State {
        public Object provider;
    }
}
