// Stand-in for Firebase Remote Config's ConfigContainer (R8 name t3.b_2), which can't be had here.
package t3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class b_2 {
    /** Fetch time given to a container of defaults. */
    public static final Date f = new Date(0L);

    /** A copy of the key/value pairs. */
    public final JSONObject configs;

    public b_2(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalizationMetadata)
            throws JSONException {
        // Only configs is kept; Firebase also keeps the other three arguments.
        this.configs = new JSONObject(configs.toString());
    }
}
