package unnamed;

public abstract class DefaultValues {
    public static final int ZERO;

    static {
        ZERO = 0;
        // Reading the field makes sure RuntimeConstants is initialized first.
        int initTrigger = RuntimeConstants.DEFAULT_INT;
    }
}
