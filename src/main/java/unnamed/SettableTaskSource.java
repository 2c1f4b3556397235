package unnamed;

/** The completion source of a {@link SettableTask}, as Play services' TaskCompletionSource: {@code task} is its task. */
public class SettableTaskSource {
    public final SettableTask task = new SettableTask();

    public final void setResult(Object result) {
        task.setResult(result);
    }

    public final void setException(Exception e) {
        task.setException(e);
    }
}
