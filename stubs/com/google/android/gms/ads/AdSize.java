// Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load reports
// a failed (no fill) load to its listener, posted on the main looper.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
