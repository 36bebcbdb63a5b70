/*
 * Value holder for one ad event that is passed to EventReporter; appId is copied from App.adId
 * when the event is constructed.
 */
package ads;

import com.beltalor.base.App;

import org.json.JSONObject;

public final class AdEvent {
    public String appId;
    public String network;
    public String appKey;
    public String appName;
    public String adUnitId;
    public String action;
    public JSONObject data;


    /**
     * adUnitId and action start as null, and callers set them after construction.
     */
    public AdEvent(String network, String appKey, String appName, JSONObject data) {
        this.appId = App.adId;
        this.network = network;
        this.appKey = appKey;
        this.appName = appName;
        this.data = data;
    }
}
