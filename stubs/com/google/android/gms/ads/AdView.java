// Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load reports
// a failed (no fill) load to its listener, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always fails with no fill, and the request is ignored.
        AdRequest.fail(listener);
    }
}
