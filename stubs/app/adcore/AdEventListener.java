// Stand-in for the Unity Ads SDK's SCAR ad metadata, under the name the app's code gives it.
package app.adcore;

public class AdEventListener {
    /** Ad string the bid answered with. */
    public String adString;
    public String adUnitId;
}
