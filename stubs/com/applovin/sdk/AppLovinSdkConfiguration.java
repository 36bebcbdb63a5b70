// Stand-in for the AppLovin MAX SDK's AppLovinSdkConfiguration, which can't be had here: no
// country is known.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }

    public String getCountryCode() {
        return "";
    }
}
