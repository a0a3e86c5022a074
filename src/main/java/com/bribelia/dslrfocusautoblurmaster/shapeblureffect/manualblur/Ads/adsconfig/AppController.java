/*
 * Stores itself in a static field on creation and starts the StartApp SDK there; the AdMob and
 * Audience Network SDKs start only when loadAM or loadFB is called. Every static caller of
 * getInstance depends on onCreate having run, which the platform does before any activity starts.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig;

import android.app.Application;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.BuildConfig;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * The application. Keeps itself as the app-wide context and starts the ad SDKs.
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StartAppSDK.init(this, BuildConfig.startApp_APPLICATION_ID, false);
    }

    /**
     * Null until onCreate has run.
     */
    public static AppController getInstance() {
        return instance;
    }

    public static void loadAM() {
        MobileAds.initialize(getInstance());
    }

    public static void loadFB() {
        AudienceNetworkAds.initialize(getInstance());
    }
}
