package unnamed;

/**
 * Implementations must provide clear, pause and isRunning alongside the other members.
 */
public interface au0 {
    boolean a();

    boolean b(au0 other);

    void clear();

    boolean h();

    void i();

    boolean isRunning();

    boolean j();

    void pause();
}
