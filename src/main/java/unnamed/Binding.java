package unnamed;

/**
 * Library copy: a matcher and the observer told whether it matched.
 */
public final class Binding {
    public final Matcher matcher;
    public final Observer observer;

    public Binding(Matcher matcher, Observer observer) {
        this.matcher = matcher;
        this.observer = observer;
    }
}
