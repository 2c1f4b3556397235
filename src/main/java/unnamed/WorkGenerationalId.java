/*
 * Value key for one work spec at one generation: equals and hashCode both use id and generation,
 * so the same id at a new generation is a different key.
 */
package unnamed;

/**
 * Library copy: WorkManager's WorkGenerationalId, a work spec's id with the generation of its
 * request.
 */
public final class WorkGenerationalId {
    public final String id;
    public final int generation;

    public WorkGenerationalId(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId other = (WorkGenerationalId) obj;
        return id.equals(other.id) && generation == other.generation;
    }

    @Override
    public int hashCode() {
        // Example: an id hashing to 7 at generation 2 gives 7 * 31 + 2 = 219; overflow simply
        // wraps, and equal keys still hash alike.
        return id.hashCode() * 31 + generation;
    }

    @Override
    public String toString() {
        return "WorkGenerationalId(workSpecId=" + id + ", generation=" + generation + ")";
    }
}
