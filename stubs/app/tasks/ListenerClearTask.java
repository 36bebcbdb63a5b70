// Stand-in for AppMetrica's billing task run once its last listener is gone, under the name the
// AppMetrica fragment gives it: there is no connection to end.
package app.tasks;

import app.billing.ListenerRegistry;

public final class ListenerClearTask implements Runnable {
    public ListenerClearTask(ListenerRegistry registry, int kind) {
    }

    @Override
    public void run() {
    }
}
