package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Library copy: the coroutine exception handlers registered as services on the class path.
 */
public final class ExceptionHandlers {
    public static final List<ExceptionHandlerService> HANDLERS = load();

    private static List<ExceptionHandlerService> load() {
        List<ExceptionHandlerService> handlers = new ArrayList<>();
        for (ExceptionHandlerService handler : ServiceLoader.load(ExceptionHandlerService.class, ExceptionHandlerService.class.getClassLoader())) {
            handlers.add(handler);
        }
        return handlers;
    }
}
