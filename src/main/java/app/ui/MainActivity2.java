/*
 * Hosts swappable fragments in the R.id.fragment container and drives ads, billing and a premium
 * dialog from the shared AppState taken from App. onCreate must run first, because it sets
 * activity, appState and the static BillingManager, AdManager2 and AdManager instances that the
 * other methods use. settings.showHints picks the ad path: true uses AdManager2 (interstitialAds),
 * and false uses AdManager (bannerAds) for both interstitials and banners. showInterstitial either
 * shows an ad and defers the Completion until the ad closes, or runs the Completion at once.
 * onPause and onResume toggle appState.foreground, which gates showing.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.beltalor.R;
import com.beltalor.base.App;
import com.beltalor.do_optimization.billing.ActivityPurchase;
import com.beltalor.service.ForegroundServiceV2;
import com.beltalor.service.ServiceNotificationV2;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.tenjin.android.TenjinSDK;

import app.ads.AppUtils;
import app.ads.BillingManager;

import ads.AdManager;
import ads.AdManager2;
import ads.BannerLoader;
import ads.BannerNativeRevenueListener;
import ads.InterstitialContentCallback;
import ads.NativeAdListener;
import ads.NativeAdLoader;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Intent action read in onCreate. It is null when the launching intent had none.
     */
    public String action;

    /**
     * When false, onBackPressed drops the default back action, but fragment back handlers still
     * run. It must not be null, because it is unboxed.
     */
    public Boolean backPressAllowed = Boolean.TRUE;
    public AppState appState;
    /**
     * Self-reference set at the start of onCreate.
     */
    public MainActivity2 activity;
    public Bundle extras;
    /**
     * Ad manager used whenever settings.showHints is true, for both native ads and interstitials.
     */
    public AdManager2 interstitialAds;
    /**
     * Ad manager used when settings.showHints is false. Its banner and MREC views are destroyed in
     * onDestroy.
     */
    public AdManager bannerAds;
    public BillingManager billingManager;




    /**
     * Continuation that the ad and rating-prompt flows call once their step is over.
     */
    public interface Completion {
        void proceed();
    }





    /**
     * Starts activityClass with CLEAR_TOP and NEW_TASK, so if an instance already runs in the
     * task, the activities above it are closed. action and args are added only when non-null.
     */
    public static void launch(Activity activity, Class activityClass, String action,
                              Bundle args) {
        Intent intent = new Intent(activity, activityClass);
        if (action != null) {
            intent.setAction(action);
        }
        if (args != null) {
            intent.putExtras(args);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityFromActivity(activity, intent);
    }



    /**
     * Fills the native ad area inside v. Any of these hides the MREC card and stops the method: an
     * SDK that is too old, settings.animate off, appMode not 0, premium, busy, or an ad-free user.
     */
    public void createNativeAd(View v) {
        // appMode 0 is the only mode in which ads are shown
        if (appState.settings.isSdkTooOld(activity) ||
                        !appState.settings.animate ||
                        appState.appMode != 0 || appState.premium ||
                        activity.appState.busy || isAdFree()) {
            CardView adBannerLayout = v.findViewById(R.id.cv_BANNER_MREC);
            if (adBannerLayout != null)
                adBannerLayout.setVisibility(View.GONE);
            return;
        }

        // When true, an AdManager2 native ad is posted into nativeAdView. When false, a MAX native
        // ad is loaded into parentAdBanner_MREC, with an MREC banner as fallback.
        if (appState.settings.showHints) {
            NativeAdView nativeAdView = v.findViewById(R.id.nativeAdView);
            AdManager2 adManager = interstitialAds;
            MainActivity2 host = activity;
            BannerHideCallback hideCallback = new BannerHideCallback(v);
            // Premium is checked again through the manager's own app state. When set, the card is
            // hidden through the same path as a failed load.
            if (adManager.app.appState.premium) {
                hideCallback.onLoadFailed();
                return;
            }
            // Without a nativeAdView in the layout, the method returns and leaves the card as it
            // is.
            if (nativeAdView == null) {
                return;
            }
            // Posting defers the load to the view's message queue, so it runs on the UI thread
            // after the current work.
            nativeAdView.post(new NativeAdLoader(adManager, nativeAdView, host, hideCallback));
        } else {
            // The layout must contain parentAdBanner_MREC, because the progress bar is searched
            // for in its parent and the fallback banner is added to it.
            final var adBannerLayout = (ViewGroup) v.findViewById(R.id.parentAdBanner_MREC);
            AdManager adManager = bannerAds;
            MainActivity2 host = activity;
            var adListener = new AdManager2.AdCallback() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdOpened() {

                }

                // Falls back to an MREC banner when the native ad fails
                @Override
                public void onLoadFailed() {
                    AdManager mrecManager = bannerAds;
                    Activity mrecHost = activity;
                    AdManager.AdEventListener mrecListener = new AdManager.AdEventListener() {
                                @Override
                                public void onAdLoaded2() {

                                }

                                @Override
                                public void onAdLoadFailed2() {
                                    CardView adBannerLayout = v.findViewById(R.id.cv_BANNER_MREC);
                                    if (adBannerLayout != null)
                                        adBannerLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdDisplayed2() {

                                }

                                @Override
                                public void onAdClicked2() {

                                }

                                @Override
                                public void onAdClosed() {

                                }
                            };
                    // Clears whatever the native attempt left in the container before the banner
                    // view is placed.
                    adBannerLayout.removeAllViews();
                    MaxAdView mrecView = new MaxAdView("MAX_MREC_AD_UNIT_ID", MaxAdFormat.MREC, mrecHost);
                    adBannerLayout.post(new BannerLoader(mrecManager, adBannerLayout, mrecHost, mrecView,
                            mrecListener));
                    mrecHost.getLocalClassName();
                }
            };



            // The progress bar sits beside the banner container, so the search starts at the
            // container's parent. NativeAdListener receives the bar together with the fallback
            // callback.
            ProgressBar progressBar = adManager.findProgressBar((ViewGroup) adBannerLayout.getParent());
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            MaxNativeAdLoader loader = new MaxNativeAdLoader("MAX_NATIVE_AD_UNIT_ID", host);
            loader.setNativeAdListener(new NativeAdListener(adManager, progressBar, loader, adBannerLayout,
                    adListener));
            // Revenue events from this loader go to BannerNativeRevenueListener with the bannerAds
            // manager.
            loader.setRevenueListener(new BannerNativeRevenueListener(adManager, host));
            loader.loadAd();
        }
    }


    /**
     * Returns null instead of throwing when no NavController is attached to R.id.fragment.
     */
    public final NavController getNavController() {
        try {
            return Navigation.findNavController(findViewById(R.id.fragment));
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return null;
        }
    }



    /**
     * True when settings.recentFiles holds App.userId or App.adId. App.hasStoredUserId runs first
     * with the activity. Any exception, such as a null list or null settings, yields false.
     */
    public final Boolean isAdFree() {
        App.hasStoredUserId(activity);
        try {
            appState.settings.recentFiles.size();
            return appState.settings.recentFiles.contains(App.userId) ||
                    appState.settings.recentFiles.contains(App.adId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Preloads the next interstitial unless the user is premium or ad-free, appMode is 1, or the
     * app is busy. showInterstitial calls it after most attempts so that a new ad is ready.
     */
    public final void loadAd() {
        if (appState.premium)
            return;
        // appMode 1 shows no interstitials
        if (appState.appMode == 1)
            return;
        if (appState.busy)
            return;
        if (isAdFree())
            return;


        // Loading also needs a recent enough SDK and settings.doubleTapZoom on. Otherwise nothing
        // is requested.
        if (!appState.settings.isSdkTooOld(activity) && appState.settings.doubleTapZoom) {
            if (appState.settings.showHints) {
                interstitialAds.loadInterstitial(activity, "ADMOB_INTERSTITIAL_AD_UNIT_ID");
            } else {
                // Reads the same package-named private preferences file that GsonPrefs uses.
                final SharedPreferences appPrefs =
                        activity.getSharedPreferences(activity.getPackageName(),
                                Context.MODE_PRIVATE);

                // A stored Facebook id selects the other interstitial unit
                String adUnitId = "MAX_INTERSTITIAL_AD_UNIT_ID";

                final String facebookID =
                        appPrefs.getString("KEY_FACEBOOK_ID_FACEBOOK_ID", null);
                // An empty stored id counts as absent, so only a non-empty value switches the
                // unit.
                if (facebookID != null && !facebookID.isEmpty()) {
                    adUnitId = "MAX_INTERSTITIAL_FACEBOOK_AD_UNIT_ID";
                }

                bannerAds.loadInterstitial(activity, adUnitId);
            }
        }
    }

    /**
     * Reads the toolbar title before setSupportActionBar, which can replace it with the activity
     * title, and then sets it back. The up arrow is enabled, and its clicks go through
     * BackClickListener to onBackPressed.
     */
    public final void setupToolbar(Toolbar toolbar) {
        CharSequence title = toolbar.getTitle();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * Runs completion at once unless ratingStatus is -1. Otherwise it counts calls and shows the
     * premium dialog on counts 5, 20 and 50. The count resets to 0 at 50, so call 51 counts 1 and
     * the dialog comes back at the next count of 5.
     */
    public final void showRatingPrompt(Completion completion) {
        if (appState.ratingStatus != -1) {
            completion.proceed();
        } else {
            appState.ratingPromptCount += 1;
            if (appState.ratingPromptCount == 5 || appState.ratingPromptCount == 20 ||
                    appState.ratingPromptCount == 50) {

                var view = getLayoutInflater().inflate(R.layout.layout_dialog_premium, null);

                var dialog = AppUtils.DialogHelper.createDialog(
                        this.activity,
                        R.style.AppDialogMinWidth,
                        view,
                        false);

                dialog.show();

                // Click handlers are attached on the view's queue after show. The premium button
                // finishes this activity and opens ActivityPurchase without calling completion, so
                // only the free button continues the flow.
                view.post(() -> {
                    view.findViewById(R.id.bt_get_premium).setOnClickListener(v -> {
                        dialog.cancel();
                        finish();
                        startActivityFromContext(this, new Intent(this.activity, ActivityPurchase.class));
                    });

                    view.findViewById(R.id.bt_free).setOnClickListener(v -> {
                        dialog.cancel();

                        completion.proceed();
                    });
                });
            } else {
                completion.proceed();
            }
            // The reset runs after the count is checked, so the dialog still shows on count 50.
            if (appState.ratingPromptCount >= 50) {
                appState.ratingPromptCount = 0;
            }
            // persist runs after every counted call, including calls that show no dialog.
            appState.persist(activity);
        }
    }

    /**
     * Swaps fragment into R.id.fragment and ignores a null or already visible fragment. animate
     * null uses no custom animation, true slides, and false fades. addToBackStack must be
     * non-null, because it is unboxed.
     */
    public final void showFragment(Fragment fragment, Boolean addToBackStack, Boolean animate) {
        if (fragment == null || fragment.isVisible()) return;

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate != null) {
            if (animate) {
                transaction.setCustomAnimations(R.anim.frag_slide_open_right,
                        R.anim.frag_slide_exit_left,
                        R.anim.frag_slide_pop_open_right,
                        R.anim.farag_slide_pop_exit_right);
            } else {
                transaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }
        transaction.replace(R.id.fragment, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets the commit run after onSaveInstanceState, but the change can
        // then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns true only when a show call was issued, and completion then waits for the ad to
     * close. With appMode 1, completion runs at once and nothing is reloaded. On the other false
     * results, completion runs at once and loadAd requests the next ad.
     */
    public final Boolean showInterstitial(String event, Completion completion) {
        Boolean result = true;

        Log.i("TAG_Quick_Clean_Debug", "showInterBase EVENT: " + event);

        if (appState.appMode == 1) {
            result = false;
            completion.proceed();
        } else if (appState.settings.showHints) {
            AdManager2 adManager = interstitialAds;
            Activity host = activity;
            AdManager2.AdCallback callback = new AdManager2.AdCallback() {
                @Override
                public void onAdOpened() {

                }

                // Closing the ad continues through the rating prompt, which later calls
                // completion, and then preloads the next ad.
                @Override
                public void onAdClosed() {
                    showRatingPrompt(completion);
                    loadAd();
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onLoadFailed() {

                }
            };

            // In this branch, a premium user, appMode 1, an unloaded ad or an app in the
            // background each cancel the show. The last two cases are logged with the event.
            if (adManager.app.appState.premium) {
                result = false;
            } else {
                adManager.lastRequestTime = 0L;
                Boolean loaded = adManager.isInterstitialReady("ADMOB_INTERSTITIAL_AD_UNIT_ID");
                host.getLocalClassName();
                if (adManager.app.appState.appMode == 1) {
                    result = false;
                } else if (!loaded) {
                    adManager.logInterstitialEvent(event, "SHOW FALSE (NOT LOADED)");
                    result = false;
                } else if (!adManager.app.appState.foreground) {
                    adManager.logInterstitialEvent(event, "SHOW FALSE (NOT RUNNING FOREGROUND)");
                    result = false;
                } else {
                    // The event is stored on the manager and passed to
                    // InterstitialContentCallback. That callback is set before show so the ad's
                    // close events reach callback.
                    adManager.adUnitHint = event;
                    InterstitialContentCallback contentCallback =
                            new InterstitialContentCallback(adManager, event, host, callback);
                    adManager.interstitialAd.setFullScreenContentCallback(contentCallback);
                    adManager.interstitialAd.show(host);
                }
            }

            if (!result) {
                completion.proceed();
                loadAd();
            }
        } else {
            AdManager adManager = bannerAds;
            Activity host = activity;
            AdManager.AdEventListener listener = new AdManager.AdEventListener() {
                @Override
                public void onAdLoaded2() {

                }

                @Override
                public void onAdLoadFailed2() {

                }

                @Override
                public void onAdDisplayed2() {

                }

                @Override
                public void onAdClicked2() {

                }

                @Override
                public void onAdClosed() {
                    showRatingPrompt(completion);
                    loadAd();
                }
            };

            adManager.lastLoadTime = 0L;
            host.getLocalClassName();
            // Shows the bannerAds interstitial only when it is ready and the app is in the
            // foreground.
            if (adManager.isInterstitialReady() && adManager.app.appState.foreground) {
                // The listener is set before showAd so that its onAdClosed continues this request.
                // It replaces any earlier listener on the shared manager.
                adManager.listener = listener;
                adManager.interstitialAd.showAd();
            } else {
                result = false;
            }

            if (!result) {
                completion.proceed();
                loadAd();
            }
        }


        return result;
    }

    /**
     * The first ContainerFragment with a back handler takes the press by clicking its fragment's
     * back button, and the default action is skipped. Without such a handler, back is refused
     * while backPressAllowed is false.
     */
    @Override
    public void onBackPressed() {
        getLocalClassName();
        for (Fragment fragment :
                getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContainerFragment) {
                var handler = ((ContainerFragment) fragment).listener;
                if (handler != null) {
                    handler.fragment.backButton.callOnClick();
                    return;
                }
            }
        }

        if (!backPressAllowed) return;
        super.onBackPressed();
    }

    /**
     * activity is set first because the billing listener and the ad managers are built with it.
     * Missing extras become an empty Bundle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        action = getIntent().getAction();
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }


        appState = ((App) getApplication()).appState;


        // Only onSubscriptionChecked acts. It records premium and, for premium users, stops
        // ForegroundServiceV2 and cancels all of the app's notifications.
        final var listener = new BillingManager.BillingListener() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onSubscriptionChecked(Boolean isPremium) {
                appState.premium = isPremium;
                if (isPremium) {
                    final Context app = activity.getApplicationContext();
                    app.stopService(new Intent(app, ForegroundServiceV2.class));
                    NotificationManagerCompat.from(app).cancelAll();
                }
            }

            @Override
            public void onPurchaseUpdated(Purchase purchase, Boolean isSub) {
            }

            @Override
            public void onBillingFailed() {
            }


            @Override
            public void onBillingServiceDisconnected() {
            }
        };

        // Reuse the billing manager only while its client is still connected
        boolean billingReused = false;
        // An existing manager whose client isReady answers hasOwnedSku at once and is kept. With
        // no manager, a null client or a client that is not ready, a new BillingManager replaces
        // the static instance and receives the listener.
        BillingManager existing = BillingManager.instance;
        if (existing != null) {
            Boolean connected = false;
            BillingClient client = existing.billingClient;
            if (client != null) {
                connected = client.isReady();
            }
            Log.i("TAG_BillingManager ", "billingClient isConnection: " + connected);
            if (connected) {
                Boolean purchased = BillingManager.instance.hasOwnedSku();
                Log.i("TAG_BillingManager ", "getInstance IS_PURCHASE: " + purchased);
                listener.onSubscriptionChecked(purchased);
                billingReused = true;
            }
        }
        if (!billingReused) {
            BillingManager.instance = new BillingManager(activity, listener);
        }
        billingManager = BillingManager.instance;


        // AdManager2 is rebuilt when absent or when its SDK is not ready. Otherwise the shared
        // instance is reused.
        if (AdManager2.instance == null || !AdManager2.isSdkReady()) {
            AdManager2.instance = new AdManager2(activity);
        }
        interstitialAds = AdManager2.instance;

        // AdManager is reused only when its AppLovin SDK exists and is initialized, and the early
        // return then skips building a new one.
        if (AdManager.instance != null) {
            AppLovinSdk sdk = AdManager.sdk;
            if (sdk != null && sdk.isInitialized()) {
                bannerAds = AdManager.instance;
                getLocalClassName();
                return;
            }
        }
        AdManager.instance = new AdManager(activity);
        bannerAds = AdManager.instance;
        getLocalClassName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // State is saved before the shared manager's banner and MREC views are destroyed through
        // SpecialsBridge.
        appState.persist(activity);

        MaxAdView bannerAdView = bannerAds.bannerAdView;
        if (bannerAdView != null) {
            SpecialsBridge.maxAdViewDestroy(bannerAdView);
        }
        MaxAdView mrecAdView = bannerAds.mrecAdView;
        if (mrecAdView != null) {
            SpecialsBridge.maxAdViewDestroy(mrecAdView);
        }
        getLocalClassName();
    }

    @Override
    public void onPause() {
        super.onPause();
        // showInterstitial reads this flag and refuses to show an ad while it is false.
        appState.foreground = false;
        getLocalClassName();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Premium is read again from the billing manager on each resume, so this relies on
        // onCreate having set billingManager.
        appState.premium = billingManager.hasOwnedSku();

        // Notifications that ServiceNotificationV2 has shown are cleared each time the activity
        // comes to the front.
        ServiceNotificationV2.cancelShownNotifications(activity);

        appState.foreground = true;


        // TenjinSDK is set to the Google Play store and connected on each resume, but only in
        // appMode 0.
        if (appState.appMode == 0) {
            TenjinSDK instance = TenjinSDK.getInstance(activity, "TENJIN_API_KEY");
            instance.setAppStore(TenjinSDK.AppStoreType.googleplay);
            instance.connect();
        }
        getLocalClassName();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getLocalClassName();
    }

    /**
     * Starts the intent from the activity after logging the call. A null intent is ignored.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same as startActivityFromActivity, but for any Context. showRatingPrompt uses it to open
     * ActivityPurchase.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Empty marker type. ThreatRemovalCallback casts it to
     * FragmentScanThreatsDetected.ThreatScanListener, so any other implementation fails there.
     */
    public interface ScanListener {

    }

}
