// Stand-in for the Google Mobile Ads SDK: no ad network is reachable here, so every load reports
// a failed (no fill) load to its listener, posted on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Helper found only in this stub: every load ends in a posted no-fill failure.
     */
    static void fail(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
