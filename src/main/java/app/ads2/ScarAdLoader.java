/*
 * Base for loaders that fetch an ad using prebuilt query info. loadAd either wraps the query info
 * and the listener's adString into an AdRequest and hands it to the subclass's requestAd, or
 * reports a missing-query error to the error handler without calling requestAd. Subclasses share
 * the context, listener, query info and error handler set here.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

import app.aderror.AdErrorHandler;
import app.aderror.AdErrors;

import app.adcore.AdEventListener;
import app.adcore.AdLoadCallback;
import app.adcore.AdLoadable;

public abstract class ScarAdLoader implements AdLoadable {
    public ScarAdLoader(Context context, AdEventListener adEventListener, QueryInfo queryInfo, AdErrorHandler adErrorHandler) {
        this.context = context;
        this.listener = adEventListener;
        this.queryInfo = queryInfo;
        this.errorHandler = adErrorHandler;
    }

    public Context context;
    public AdErrorHandler errorHandler;
    public AdEventListener listener;
    public QueryInfo queryInfo;

    public abstract void requestAd(AdLoadCallback adLoadCallback, AdRequest adRequest);

    // Builds a request from the query info, or reports an error when none is available.
    public final void loadAd(AdLoadCallback adLoadCallback) {
        QueryInfo query = this.queryInfo;
        if (query != null) {
            AdInfo adInfo = new AdInfo(query, this.listener.adString);
            AdRequest adRequest = new AdRequest.Builder().setAdInfo(adInfo).build();
            requestAd(adLoadCallback, adRequest);
            return;
        }
        // With a null queryInfo the load callback is never invoked; only the error handler hears
        // of the failure.
        this.errorHandler.handleError(AdErrors.missingQueryInfo(this.listener));
    }
}
