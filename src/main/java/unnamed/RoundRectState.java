package unnamed;

/**
 * Library copy: the round-rect background of a card: its corner radius and its shadow padding
 * (the card's largest elevation).
 */
public final class RoundRectState {
    public final float cornerRadius;
    public final float padding;

    public RoundRectState(float cornerRadius, float padding) {
        this.cornerRadius = cornerRadius;
        this.padding = padding;
    }
}
