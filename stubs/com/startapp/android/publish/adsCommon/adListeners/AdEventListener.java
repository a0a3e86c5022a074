// Stand-in for the StartApp SDK: no ad network is reachable here, so every load reports a failed
// load and every interstitial "not displayed", posted on the main looper.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
