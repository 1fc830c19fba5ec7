/*
 * Stand-in for the StartApp ad SDK, which is an ad service and is not served here:
 * only the members that ShareActivity calls. There is no ad network here, so no ad is ever given.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    private static final String NO_AD = "No ad network here: no ad to give";

    public StartAppAd(Context context) {
    }

    public static void init(Context context, String devId, String appId) {
    }

    public void loadAd(AdEventListener listener) {
        // Always reports failure, unlike the real SDK, which requests an ad.
        listener.onFailedToReceiveAd(new Ad(NO_AD));
    }

    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(new Ad(NO_AD));
        return false;
    }
}
