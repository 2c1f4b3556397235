package unnamed;

/**
 * Library copy: kotlinx's ThreadLocalEventLoop, the event loop of the current thread.
 */
public final class EventLoopHolder {
    public static final ThreadLocal<EventLoop> threadLocal = new ThreadLocal<>();

    public static EventLoop current() {
        EventLoop loop = threadLocal.get();
        if (loop == null) {
            loop = new EventLoop(Thread.currentThread());
            threadLocal.set(loop);
        }
        return loop;
    }
}
