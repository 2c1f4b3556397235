package unnamed;

/**
 * Runs on the UI thread when a backup could not be read or restored (kind 0): closes the progress
 * dialog and shows the error.
 */
public final class ErrorRunnable implements Runnable {
    public final RestoreBackupController controller;
    public final Exception error;
    public final int kind;

    public ErrorRunnable(RestoreBackupController controller, Exception error, int kind) {
        this.controller = controller;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        controller.dismissProgress();
        controller.showErrorDialog(controller.describeError(error));
    }
}
