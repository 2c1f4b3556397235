package unnamed;

/**
 * Library copy: the completer of a future (CallbackToFutureAdapter.Completer): set its result or
 * its failure.
 */
public interface ResultCompleter {
    void complete(Object result);

    void fail(Throwable error);
}
