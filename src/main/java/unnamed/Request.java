/*
 * Contract for a request that can begin, pause, be cleared, report whether it is running and
 * compare itself with another.
 */
package unnamed;

public interface Request {
    boolean a();

    boolean isEquivalentTo(Request other);

    void clear();

    boolean h();

    void begin();

    boolean isRunning();

    boolean j();

    void pause();
}
