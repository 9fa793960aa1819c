// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): nothing loads, and every ad load reports
// failure through its listener, so the app's no-ad paths run. See README.
package com.applovin.mediation;

public class MaxError {
    public String getMessage() {
        return "No ad: the ad service is a stand-in";
    }
}
