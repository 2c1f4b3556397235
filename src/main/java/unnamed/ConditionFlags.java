/*
 * Three flags; isEnabledAndActive is true only when enabled is set and at least one of isActive
 * and hasPending is set.
 */
package unnamed;

public final class ConditionFlags {
    public boolean enabled;
    public boolean hasPending;
    public boolean isActive;

    public boolean isEnabledAndActive() {
        return (this.isActive || this.hasPending) && this.enabled;
    }
}
