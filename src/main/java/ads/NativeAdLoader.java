/*
 * Loads one native ad into a given NativeAdView when run. It shows a sibling progress bar and
 * requests an ad for a fixed unit id. It then binds each asset into the view's first child by
 * resource id, but only into views that exist, have no tag, and have a value; the body slot falls
 * back to the advertiser, and the media slot falls back to the first image. Revenue goes to
 * AdManager2.reportPaidEvent as "banner_native", clicks resend the stored native event, and load,
 * open and close results reach the optional listener.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.beltalor.R;

import app.ads.EventReporter;

import java.util.List;
import java.util.Objects;

public final class NativeAdLoader implements Runnable  {
    public final AdManager2 manager;
    public final NativeAdView adView;
    public final Activity activity;
    public final AdManager2.AdCallback listener;
    public final String adUnitId;
    /**
     * Set in run from the ad view's siblings. It is null when none is found, and every use checks
     * for null.
     */
    public ProgressBar progressBar = null;
    /**
     * Kept so the loaded-ad callback can ask whether more loads are pending before it hides the
     * progress bar.
     */
    public AdLoader adLoader = null;

    public NativeAdLoader(AdManager2 manager, NativeAdView adView, Activity activity, AdManager2.AdCallback listener) {
        this.manager = manager;
        this.adView = adView;
        this.activity = activity;
        this.listener = listener;
        this.adUnitId = "ca-app-pub-3940256099942544/2247696110";
    }

    @Override
    public void run() {
        // The progress bar is looked for among the ad view's parent's children, so a view with no
        // parent gets none.
        ViewGroup adContainer = (ViewGroup) adView.getParent();
        Objects.requireNonNull(manager);
        // Find the first progress bar next to the ad view
        ProgressBar foundProgressBar = null;
        if (adContainer != null) {
            // Only the first ProgressBar child is used; any later ones are left as they are.
            for (int i = 0; i < adContainer.getChildCount(); i++) {
                if (adContainer.getChildAt(i) instanceof ProgressBar) {
                    foundProgressBar = (ProgressBar) adContainer.getChildAt(i);
                    break;
                }
            }
        }
        progressBar = foundProgressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }


        // Runs once for each loaded ad, and everything below binds that ad into adView.
        NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener = nativeAd -> {
            Objects.toString(nativeAd);

            // An ad that arrives after the activity is destroyed is destroyed itself and never
            // bound, and no revenue listener is attached to it.
            if (activity.isDestroyed()) {
                nativeAd.destroy();
                return;
            }


            // Each paid event sends revenue under the banner_native key, which also stores the
            // native event for a later click.
            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    AdapterResponseInfo adapterResponseInfo = nativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
                    Bundle responseExtras = nativeAd.getResponseInfo().getResponseExtras();
                    AdManager2.reportPaidEvent(manager, activity, "banner_native", adValue, adapterResponseInfo, responseExtras);
                }
            });


            // Expects adView's first child to be a ViewGroup that holds the asset views. Any id it
            // lacks gives null, and that asset is skipped.
            ViewGroup adContent = (ViewGroup) adView.getChildAt(0);
            Objects.toString(adContent);
            ImageView adIcon = adContent.findViewById(R.id.Icon);
            TextView adHeadLineView = adContent.findViewById(R.id.HeadlineView);
            TextView adAdvertiser = adContent.findViewById(R.id.Advertiser);
            TextView adBody = adContent.findViewById(R.id.Body);
            ImageView adImage = adContent.findViewById(R.id.Image);
            MediaView adMedia = adContent.findViewById(R.id.MediaView);
            Button adCallAction = adContent.findViewById(R.id.CallToActionView);


            NativeAd.Image icon = nativeAd.getIcon();
            String headline = nativeAd.getHeadline();
            String advertiser = nativeAd.getAdvertiser();
            String body = nativeAd.getBody();
            List<NativeAd.Image> images = nativeAd.getImages();
            String callToAction = nativeAd.getCallToAction();
            String price = nativeAd.getPrice();
            String store = nativeAd.getStore();
            NativeAd.AdChoicesInfo adChoicesInfo = nativeAd.getAdChoicesInfo();
            MediaContent mediaContent = nativeAd.getMediaContent();
            Objects.toString(icon);
            Objects.toString(images);
            if (adChoicesInfo != null) {
                Objects.toString(adChoicesInfo);
                Objects.toString(adChoicesInfo.getText());
                Objects.toString(adChoicesInfo.getImages());
            }
            Objects.toString(mediaContent);


            // A non-null tag on a view opts it out of binding. The same rule applies to every
            // asset below.
            if (adIcon != null && adIcon.getTag() == null) {
                if (icon != null) {
                    adIcon.setImageDrawable(icon.getDrawable());
                    adIcon.setVisibility(View.VISIBLE);
                    adView.setIconView(adIcon);
                }
            }

            if (adHeadLineView != null && adHeadLineView.getTag() == null) {
                if (headline != null) {
                    adHeadLineView.setText(headline);
                    adHeadLineView.setVisibility(View.VISIBLE);
                    adView.setHeadlineView(adHeadLineView);
                }
            }

            // Body and advertiser share the body slot, and the advertiser is used only when the
            // body text or body view cannot be used. For example, a null body with an advertiser
            // set puts the advertiser text in the body slot.
            if (adBody != null && adBody.getTag() == null && body != null) {
                adBody.setText(body);
                adBody.setVisibility(View.VISIBLE);
                adBody.setSelected(true);
                adView.setBodyView(adBody);

            } else if (adAdvertiser != null && adAdvertiser.getTag() == null) {
                if (advertiser != null) {
                    adAdvertiser.setText(advertiser);
                    adAdvertiser.setVisibility(View.VISIBLE);
                    adAdvertiser.setSelected(true);
                    adView.setBodyView(adAdvertiser);
                }
            }


            // Media content is preferred over a still image. The image slot uses only the first
            // image and is left untouched when the list is null or empty.
            if (adMedia != null && adMedia.getTag() == null && mediaContent != null) {
                adMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                adMedia.setMediaContent(mediaContent);
                adMedia.setVisibility(View.VISIBLE);
                adView.setMediaView(adMedia);

            } else if (adImage != null && adImage.getTag() == null) {
                if (images != null && !images.isEmpty()) {
                    adImage.setImageDrawable(images.get(0).getDrawable());
                    adImage.setVisibility(View.VISIBLE);
                    adView.setImageView(adImage);
                }
            }


            if (adCallAction != null && adCallAction.getTag() == null) {
                if (callToAction != null) {
                    adCallAction.setText(callToAction);
                    adCallAction.setVisibility(View.VISIBLE);
                    adView.setCallToActionView(adCallAction);
                }
            }

            // The ad is attached only after all usable asset views have been registered on adView.
            adView.setNativeAd(nativeAd);
            adView.setVisibility(View.VISIBLE);
            // The spinner is hidden only when the loader has no more requests in flight.
            if (!adLoader.isLoading()) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        };

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load hides the spinner and tells the listener, and the ad view is left
                // as it was.
                super.onAdFailedToLoad(loadAdError);
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if(listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                if(listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked() {
                // Resends the stored native event once as a click, then clears it, so repeat
                // clicks send nothing until the next paid event.
                String activityName = activity.getLocalClassName();
                Objects.toString(manager.nativeEvent);
                if (manager.nativeEvent != null) {
                    manager.nativeEvent.action = "click";
                    EventReporter.sendImpressionData(activity, manager.nativeEvent);
                    manager.nativeEvent = null;
                }
            }

            @Override
            public void onAdOpened() {
                // Marks the app-wide adShown state when the ad opens, then tells the listener.
                if (manager.app != null) {
                    manager.app.appState.adShown = Boolean.TRUE;
                }
                if(listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                if(listener != null) {
                    listener.onAdClosed();
                }
            }
        };

        // adLoader is assigned before loadAd, so the loaded-ad callback can read its loading
        // state.
        adLoader = new AdLoader.Builder(activity, adUnitId).forNativeAd(onNativeAdLoadedListener).withAdListener(adListener).build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }
}
