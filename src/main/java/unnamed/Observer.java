package unnamed;

/**
 * Library copy: told the result of matching its binding.
 */
public interface Observer {
    void dispatch(Result result);
}
