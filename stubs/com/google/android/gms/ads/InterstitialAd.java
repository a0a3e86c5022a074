// Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load reports
// a failed (no fill) load to its listener, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.fail(listener);
    }

    /**
     * Does nothing, so no interstitial is ever shown.
     */
    public void show() {
    }
}
