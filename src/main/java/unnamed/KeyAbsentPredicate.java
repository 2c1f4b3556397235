/*
 * Predicate over NavEntry objects: it returns Boolean true when the owning controller's map has no
 * entry for the node's key, and false when it has one.
 */
package unnamed;

public final class KeyAbsentPredicate implements Function {
    public final int kind;
    public final NavigationController owner;

    public KeyAbsentPredicate(NavigationController controller, int i) {
        this.kind = i;
        this.owner = controller;
    }

    @Override
    public final Object test(Object obj) {
        boolean containsKey;
        int i = this.kind;
        NavigationController controller = this.owner;
        // A non-NavEntry argument throws ClassCastException here.
        NavEntry navEntry = (NavEntry) obj;
        // Both kinds apply the same check.
        switch (i) {
            case 0:
                containsKey = controller.map.containsKey(navEntry.node.key);
                break;
            default:
                containsKey = controller.map.containsKey(navEntry.node.key);
                break;
        }
        // The result is boxed because the Function interface returns Object.
        return Boolean.valueOf(!containsKey);
    }
}
