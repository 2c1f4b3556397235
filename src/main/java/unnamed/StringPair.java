/*
 * Copies an ExecutorHolder's first and second values as Strings; a non-String throws
 * ClassCastException.
 */
package unnamed;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(ExecutorHolder executorHolder) {
        this.first = (String) executorHolder.first;
        this.second = (String) executorHolder.second;
    }
}
