// Stand-in for the StartApp SDK: no ad network is reachable here, so every load reports a failed
// load and every interstitial "not displayed", posted on the main looper.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Does nothing, and all arguments are ignored.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
