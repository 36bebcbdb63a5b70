/*
 * A UI-thread step for an empty file list: it resets cancelled to false and clicks the cancel
 * button, so the caller receives false rather than true.
 */
package app.ads;

public final class DeleteEmptyCallback implements Runnable {
    public final DeleteWorker worker;

    public DeleteEmptyCallback(DeleteWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        worker.task.cancelled = false;
        worker.cancelButton.callOnClick();
    }
}
