package app.ads;

/**
 * Called once something the caller waited for has loaded.
 */
public interface LoadedCallback {
    void onComplete();
}
