/*
 * Busy thread started on each stress-test tick to raise CPU load. It spins on Thread.sleep(0)
 * until the monitor thread is interrupted or sleep throws InterruptedException.
 */
package app.cputest;

public final class InterruptWaiterTask implements Runnable {
    public final CpuStressTestFragment fragment;
    public InterruptWaiterTask(CpuStressTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            while (!fragment.monitorThread.isInterrupted()) {
                Thread.sleep(0);
            }
        } catch (InterruptedException e) {
            String tag = fragment.tag;
            String exText = e.toString();
        }
    }
}
