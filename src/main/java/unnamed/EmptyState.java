/*
 * Immutable ActiveState that holds only an active flag, has no node (getNode gives null), and
 * prints as Empty{Active} or Empty{New}.
 */
package unnamed;

public final class EmptyState implements ActiveState {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final NodeList getNode() {
        return null;
    }

    @Override
    public final String toString() {
        return "Empty" + '{' + (active ? "Active" : "New") + '}';
    }
}
