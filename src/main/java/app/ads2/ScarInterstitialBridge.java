/*
 * Forwards each interstitial AdListener event to the matching ScarInterstitialAdHandler method.
 * The callback field is set by the loader before a load; on a successful load the handler is told
 * first, then that callback if one is set.
 */
package app.ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import app.adcore.AdLoadCallback;

public final class ScarInterstitialBridge {
    public ScarInterstitialBridge(ScarInterstitialAdHandler scarInterstitialAdHandler) {
        this.handler = scarInterstitialAdHandler;
    }

    public ScarInterstitialAdHandler handler;
    public AdLoadCallback callback;
    public AdListener adListener = new AdListener() {
        @Override
        public final void onAdClicked() {
            ScarInterstitialBridge.this.handler.onAdClicked();
        }

        @Override
        public final void onAdClosed() {
            ScarInterstitialBridge.this.handler.onAdClosed();
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            // Failures reach only the handler, passed as the numeric code plus the error's string
            // form; the load callback is not notified.
            ScarInterstitialBridge.this.handler.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
        }

        @Override
        public final void onAdLoaded() {
            ScarInterstitialBridge.this.handler.onAdLoaded();
            // Read into a local so the null check and the call see the same value.
            AdLoadCallback loadCallback = ScarInterstitialBridge.this.callback;
            if (loadCallback != null) {
                loadCallback.onAdLoaded();
            }
        }

        @Override
        public final void onAdOpened() {
            ScarInterstitialBridge.this.handler.onAdOpened();
        }
    };
}
