package unnamed;

/**
 * Runs on the UI thread after an import of the settings screen failed (kind 0): closes the
 * controller's dialog and shows the error.
 */
public final class ImportErrorTask implements Runnable {
    public final FragmentHolder holder;
    public final Exception error;
    public final int kind;

    public ImportErrorTask(FragmentHolder holder, Exception error, int kind) {
        this.holder = holder;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        holder.prepare();
        holder.showError(error.getMessage() != null ? error.getMessage() : error.toString());
    }
}
