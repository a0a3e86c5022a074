// Stand-in for the StartApp SDK: no ad network is reachable here, so every load reports a failed
// load and every interstitial "not displayed", posted on the main looper.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        // Always fails here, and adMode is ignored.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }

    public void showAd(AdDisplayListener listener) {
        // Never displays an ad and always reports adNotDisplayed.
        new Handler(Looper.getMainLooper()).post(() -> listener.adNotDisplayed(this));
    }
}
