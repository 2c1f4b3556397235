package unnamed;

/**
 * Library copy: Play Core's Runnable base: a failure of execute() goes to the completion source,
 * when one is set, instead of the thread.
 */
public abstract class SafeRunnable implements Runnable {
    public SettableTaskSource completion;

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (completion != null) {
                completion.setException(e);
            }
        }
    }
}
