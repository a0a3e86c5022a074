// Stand-in for the StartApp SDK: no ad network is reachable here, so every load reports a failed
// load and every interstitial "not displayed", posted on the main looper.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.view.View;

public class Banner extends View {
    /**
     * A blank View that never loads an ad.
     */
    public Banner(Activity activity) {
        super(activity);
    }
}
