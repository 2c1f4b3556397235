package unnamed;

/** Play services' TaskCompletionSource: {@code a} is its task. */
public class TaskCompletionSource2 {
    public final SettableTask a = new SettableTask();

    public final void setResult(Object result) {
        a.i(result);
    }

    public final void setException(Exception e) {
        a.setException(e);
    }
}
