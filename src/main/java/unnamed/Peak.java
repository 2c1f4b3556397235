package unnamed;

/** A detected R peak: its sample index in the recording. */
public final class Peak {
    public final int index;

    public Peak(int index) {
        this.index = index;
    }
}
