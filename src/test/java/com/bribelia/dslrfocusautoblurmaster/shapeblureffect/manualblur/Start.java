/*
 * One queued response answers the splash's single fetch. The method waits on
 * UpdateUtils.homeAdsData, lets Screens carry the splash into the activity it starts, and prints
 * each screen's name, the promo text and, if one is up, the dialog's title.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.app.Activity;
import android.widget.TextView;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.ApiClient;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.UpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (the README's test command leaves it out): runs the app under
 * Robolectric as a user opens it. stubs/home_ads.json stands for the ads server, served on
 * 127.0.0.1; the splash runs its course into Home, and the screen and its promo button are
 * printed. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(Screens.homeAdsJson()));
        // Port 0 takes any free port; the base URL must be set before the splash is built.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiClient.baseUrl = server.url("/").toString();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The fetch answers on another thread, hence the wait.
        Screens.waitFor(() -> UpdateUtils.homeAdsData != null);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        screen = Screens.next(Screens.splashToHome(screen));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Promo button: " + ((TextView) screen.findViewById(R.id.promo_button_text)).getText());
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            // The cast assumes the dialog is a platform AlertDialog, as the update offer is in
            // HomeTest.
            System.out.println("Dialog: " + shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        }
        server.shutdown();
    }
}
