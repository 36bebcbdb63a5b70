/*
 * A UI-thread completion step: it clears the task's cancelled flag, then clicks the cancel button
 * so that its listener closes the dialog and reports false.
 */
package app.ads;

public final class DeleteDoneCallback implements Runnable {
    public final DeleteWorker worker;

    public DeleteDoneCallback(DeleteWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        worker.task.cancelled = false;
        worker.cancelButton.callOnClick();
    }
}
