// Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load reports
// a failed (no fill) load to its listener, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
