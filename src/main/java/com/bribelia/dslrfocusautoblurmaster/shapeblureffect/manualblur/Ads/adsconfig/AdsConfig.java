/*
 * Wraps three ad SDKs behind static calls that each build an ad on a BuildConfig key, attach a
 * listener and start loading, so a caller only places the returned view or waits for callbacks.
 * Native and native-banner ads go through RenderingListener, which swaps the rendered ad into the
 * caller's container and then passes each callback on unchanged. Interstitials show themselves
 * from their own load callback, so a caller hears only of closing or failure. The three static
 * fields are written and read by other screens; nothing in this class changes them.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.BuildConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * The ad calls of the app, on the keys in BuildConfig, and the ad state that screens share.
 */
public class AdsConfig {
    /**
     * Index of the circle ad that My Creation and Finished Work show in their pulsing icon.
     */
    public static int blinkAdsCount = 0;
    /**
     * Set when the ads data names a newer version of this app, versioncode.
     */
    public static boolean isUpdateAvailable = false;
    /**
     * Zero until a caller stores the version code from the ads data.
     */
    public static int versioncode;

    /**
     * Loading runs in the background and the call returns at once; the container keeps whatever it
     * held until onAdLoaded fills it, and keeps it on error.
     */
    public static void setFbNative(final Activity activity, RelativeLayout container, NativeAdListener listener) {
        final NativeAd nativeAd = new NativeAd(activity, BuildConfig.fB_NATIVE_KEY);
        // The anonymous subclass supplies only render(), which captures activity and nativeAd;
        // every callback still reaches the caller's listener.
        nativeAd.setAdListener(new RenderingListener(container, listener) {
            View render() {
                return NativeAdView.render(activity, nativeAd);
            }
        });
        nativeAd.loadAd();
    }

    public static void setFbNativeBanner(final Activity activity, RelativeLayout container, NativeAdListener listener) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, BuildConfig.fB_NATIVE_BANNER_KEY);
        nativeBannerAd.setAdListener(new RenderingListener(container, listener) {
            View render() {
                // HEIGHT_100 picks the rendered layout's height type; the container receives this
                // single view.
                return NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Returns the view before it holds any ad; the caller adds it to a layout and learns of load
     * or error through the listener.
     */
    public static View setFbBanner(Context context, com.facebook.ads.AdListener listener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, BuildConfig.fB_BANNER_KEY, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    public static View setAdmobBanner(Context context, AdListener listener) {
        return admobBanner(context, AdSize.BANNER, listener);
    }

    /**
     * Same unit key as the standard banner, since both go through admobBanner; only the size
     * differs.
     */
    public static View setAdmobBanner_Medium_Rectangle(Context context, AdListener listener) {
        return admobBanner(context, AdSize.MEDIUM_RECTANGLE, listener);
    }

    /**
     * Size and unit id are set before loadAd because the view needs both to make its request; the
     * request carries no extra targeting.
     */
    private static View admobBanner(Context context, AdSize adSize, AdListener listener) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(BuildConfig.adMob_BANNER_KEY);
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Takes no key: the StartApp application id comes from the SDK init in AppController.onCreate,
     * which has to run first.
     */
    public static View setStartAppBanner(Activity activity) {
        return new Banner(activity);
    }

    /**
     * Loads an AdMob interstitial and shows it once loaded. The listener hears when it closes or
     * fails to load.
     */
    public static void setAdmobInterstitial(final AdListener listener) {
        // Built on the application context rather than an activity, so AppController must already
        // be created.
        final InterstitialAd interstitialAd = new InterstitialAd(AppController.getInstance());
        interstitialAd.setAdUnitId(BuildConfig.adMob_INTERSTITIAL_KEY);
        // Only close and load failure are forwarded; the caller's other AdListener methods never
        // fire from here.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows as soon as loading ends, over whatever screen is in front by then.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a StartApp interstitial and shows it once loaded; a failed load counts as not
     * displayed.
     */
    public static void setStartAppInterstitialAds(Context context, StartAppAd.AdMode adMode, final AdDisplayListener listener) {
        final StartAppAd startAppAd = new StartAppAd(context);
        startAppAd.loadAd(adMode, new AdEventListener() {
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                startAppAd.showAd(listener);
            }

            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // A load failure is reported as adNotDisplayed, so the caller handles both
                // outcomes through one listener.
                listener.adNotDisplayed(ad);
            }
        });
    }

    /**
     * Puts a loaded native ad into its container, then tells the caller's listener.
     */
    private abstract static class RenderingListener implements NativeAdListener {
        private final RelativeLayout container;
        private final NativeAdListener listener;

        RenderingListener(RelativeLayout container, NativeAdListener listener) {
            this.container = container;
            this.listener = listener;
        }

        /**
         * Called only from onAdLoaded, so the ad has loaded by the time the view is built.
         */
        abstract View render();

        public void onAdLoaded(Ad ad) {
            // Clearing first means repeated loads into one container leave a single ad instead of
            // a stack.
            container.removeAllViews();
            container.addView(render());
            // The caller is told after the view is in place, so its onAdLoaded can rely on the
            // container holding the ad.
            listener.onAdLoaded(ad);
        }

        public void onError(Ad ad, AdError adError) {
            listener.onError(ad, adError);
        }

        public void onMediaDownloaded(Ad ad) {
            listener.onMediaDownloaded(ad);
        }

        public void onAdClicked(Ad ad) {
            listener.onAdClicked(ad);
        }

        public void onLoggingImpression(Ad ad) {
            listener.onLoggingImpression(ad);
        }
    }
}
