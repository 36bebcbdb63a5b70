/*
 * Builds a Google Mobile Ads request and asks QueryInfo to generate a bidding signal for an
 * interstitial or rewarded format. The result goes to a SignalQueryListener that wraps the
 * caller's callbacks. generateDefaultSignal picks a fixed id by format and delegates to
 * generateSignal.
 */
package ads.bidding;

import android.content.Context;

import com.facebook.appevents.m_2;
import com.facebook.internal.s_2;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import listener.ListenerWrapper;

import signal.SignalGenerator;

import signalquery.SignalQueryListener;

import adrequest.AdRequestBuilderFactory;

public final class GmaScarSignalGenerator extends SignalGenerator {
    public AdRequestBuilderFactory builderFactory;

    public GmaScarSignalGenerator(AdRequestBuilderFactory builderFactory) {
        this.builderFactory = builderFactory;
    }

    @Override
    public void generateSignal(Context context, String id, boolean isInterstitial, m_2 callback, s_2 callbacks) {
        AdRequest request = builderFactory.newBuilder().build();
        // The flag picks the ad format: true asks for an interstitial signal, false for a rewarded
        // one. The listener receives the same id along with both callbacks wrapped together.
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request, new SignalQueryListener(id, new ListenerWrapper(callback, null, callbacks), 3));
    }

    @Override
    public void generateDefaultSignal(Context context, boolean isInterstitial, m_2 callback, s_2 callbacks) {
        // The default id follows the format, so a default interstitial signal and a default
        // rewarded signal carry different ids.
        generateSignal(context, isInterstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal", isInterstitial, callback, callbacks);
    }
}
