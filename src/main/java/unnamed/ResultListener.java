package unnamed;

/**
 * Library copy: Play services' ResultCallback, told the result of an API call.
 */
public interface ResultListener {
    void onResult(Object result);
}
