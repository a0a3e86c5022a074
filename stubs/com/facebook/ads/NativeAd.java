// Stand-in for the Facebook Audience Network SDK: no ad network is reachable here, so every
// load reports a failed (no fill) load to its listener, posted on the main looper.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
    }
}
