/*
 * Builds a store path for one package or for the publisher and hands it to open, which tries the
 * store app's market scheme first and falls back to the web store page when no activity handles
 * that.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages: in the store app, else on the web.
 */
public class RequestUtils {
    private static final String PUBLISHER = "Bribelia";

    // Opens the store page of the app with the given package name
    public static void selectRateUs(Context context, String packageName) {
        open(context, "details?id=" + packageName, "apps/details?id=" + packageName);
    }

    // Opens the list of the publisher's apps
    public static void selectMoreApps(Context context) {
        open(context, "search?q=pub:" + PUBLISHER, "apps/developer?id=" + PUBLISHER);
    }

    private static void open(Context context, String marketPath, String webPath) {
        try {
            // A market URI with no store app installed throws ActivityNotFoundException; that is
            // the only failure caught here.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            // The fallback has no catch of its own: if no activity opens the web page either, that
            // exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }
}
