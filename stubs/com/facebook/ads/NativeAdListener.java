// Stand-in for the Facebook Audience Network SDK: no ad network is reachable here, so every
// load reports a failed (no fill) load to its listener, posted on the main looper.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
