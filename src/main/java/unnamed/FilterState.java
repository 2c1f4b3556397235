package unnamed;

/**
 * The history filter: mode 0 none, 1 one day (time = the day's local midnight in ms), 2 one
 * result label (text), 3 one profile (time = profile id), 4 notes containing text. label is what
 * the banner shows.
 */
public final class FilterState {
    public final int mode;
    public final long time;
    public final String text;
    public final String label;

    public FilterState(int mode, long time, String text, String label) {
        this.mode = mode;
        this.time = time;
        this.text = text;
        this.label = label;
    }
}
