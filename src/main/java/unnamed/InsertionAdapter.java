package unnamed;

/**
 * Library copy: the insert adapter of WorkManager's Preference table in its DAO (kind is the id
 * R8 gave the merged class).
 */
public final class InsertionAdapter {
    public final int kind;

    public InsertionAdapter(int kind) {
        this.kind = kind;
    }
}
