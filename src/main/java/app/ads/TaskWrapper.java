/*
 * Runnable adapter for a ScanTask. The switch has only a default branch, so every variant value
 * ends in task.run().
 */
package app.ads;

public final class TaskWrapper implements Runnable {
    public final int variant;
    public final ScanTask task;

    public TaskWrapper(final ScanTask task, final int variant) {
        this.variant = variant;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            default: {
                task.run();
            }
        }
    }
}
