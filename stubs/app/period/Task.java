// Stand-in for AppMetrica's safe runnable, under the name the app's code gives it.
package app.period;

public abstract class Task implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        // An exception thrown by execute propagates to the caller here; AppMetrica's SafeRunnable
        // catches it instead.
        execute();
    }
}
