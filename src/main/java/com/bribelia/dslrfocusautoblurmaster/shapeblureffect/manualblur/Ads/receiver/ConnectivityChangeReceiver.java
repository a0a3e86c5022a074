/*
 * Asks the system connectivity service, through the application context, whether an active network
 * exists and is connected.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig.AppController;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityChangeReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is not
        // yet connected also counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
