// Stand-in for the Unity Ads SDK's SCAR error handler, under the name the app's code gives it.
package app.aderror;

public interface AdErrorHandler {
    void handleError(AdErrors error);
}
