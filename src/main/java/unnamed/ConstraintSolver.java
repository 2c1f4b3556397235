/*
 * Computes bounds for a position by walking a graph of constraint edges: computeMinPosition
 * returns the lowest value reached and computeMaxPosition the highest. Each call stops at an edge
 * whose owner is a TerminalNode. Otherwise it follows each dependent edge owned by another node,
 * with the position shifted by that edge's margin. From a node's end edge (for min) or start edge
 * (for max) it also crosses the node's dimension to the opposite edge. The two methods mirror each
 * other, are static and share no state.
 */
package unnamed;

import java.util.ArrayList;

public final class ConstraintSolver {
    public ArrayList items;
    public ConstraintNode anchor;

    /**
     * Each dependent is offset from the original element, not from the running minimum, and is
     * explored recursively, so the result is the smallest value found anywhere below this edge.
     */
    public static long computeMinPosition(ConstraintEdge edge, long element) {
        ConstraintNode target = edge.owner;
        ArrayList incoming = edge.dependents;
        if (target instanceof TerminalNode) {
            return element;
        }
        int size = incoming.size();
        long current = element;
        for (int i = 0; i < size; i++) {
            ConstraintItem item = (ConstraintItem) incoming.get(i);
            if (item instanceof ConstraintEdge) {
                ConstraintEdge e = (ConstraintEdge) item;
                ConstraintNode other = e.owner;
                if (other == target) continue;
                long candidate = e.margin + element;
                current = Math.min(current, computeMinPosition(e, candidate));
            }
        }
        ConstraintEdge prev = target.start;
        ConstraintEdge next = target.end;
        // Only when standing on the node's end edge: for example, with dimension 50, start margin
        // 8 and nothing lower found through dependents, an element of 100 gives min(100, 50, 42) =
        // 42.
        if (edge == next) {
            long candidate = element - target.getDimension();
            current = Math.min(current, computeMinPosition(prev, candidate));
            current = Math.min(current, candidate - prev.margin);
        }
        return current;
    }

    public static long computeMaxPosition(ConstraintEdge edge, long element) {
        ConstraintNode target = edge.owner;
        ArrayList incoming = edge.dependents;
        if (target instanceof TerminalNode) {
            return element;
        }
        int size = incoming.size();
        long current = element;
        for (int i = 0; i < size; i++) {
            ConstraintItem item = (ConstraintItem) incoming.get(i);
            if (item instanceof ConstraintEdge) {
                ConstraintEdge e = (ConstraintEdge) item;
                ConstraintNode other = e.owner;
                if (other == target) continue;
                long candidate = e.margin + element;
                current = Math.max(current, computeMaxPosition(e, candidate));
            }
        }
        ConstraintEdge prev = target.start;
        ConstraintEdge next = target.end;
        // Mirror of the end-edge step above: from the start edge, dimension 50, end margin 8 and
        // element 100 give max(100, 150, 142) = 150 when dependents reach nothing higher.
        if (edge == prev) {
            long candidate = target.getDimension() + element;
            current = Math.max(current, computeMaxPosition(next, candidate));
            current = Math.max(current, candidate - next.margin);
        }
        return current;
    }
}
