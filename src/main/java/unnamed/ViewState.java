package unnamed;

/**
 * Library copy: the view tag keys read while CoordinatorLayout's copy walks its children.
 */
public final class ViewState {
    public static final int[] TAGS = new int[0];

    private ViewState() {
    }
}
