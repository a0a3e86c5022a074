/*
 * Static helpers shared by the Robolectric tests: a fixture loader for the ads JSON, a switch that
 * takes the network away, and two ways to drive the paused main looper. idle drives it by clock
 * time and waitFor until a condition holds; splashToHome and next build on idle to follow one
 * activity into the one it started.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.app.Activity;
import android.content.Intent;

import android.net.ConnectivityManager;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model.HomeAdsData;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: moves the app on from screen to screen on Robolectric's main looper.
 */
class Screens {

    // The ads server's stand-in data
    static String homeAdsJson() throws IOException {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        return new String(Files.readAllBytes(Paths.get("stubs/home_ads.json")));
    }

    static HomeAdsData homeAdsData() throws IOException {
        return new Gson().fromJson(homeAdsJson(), HomeAdsData.class);
    }

    static void setOffline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    // Waits until the condition holds, running the main looper meanwhile (Retrofit answers on
    // OkHttp's thread)
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms real sleep, about 5 s, run before the assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    // Runs the main looper on for the given time, a frame at a time: with the choreographer
    // paused, a callback waits behind the layout pass that adding an ad view asks for
    static void idle(long millis) {
        // The steps are 16 ms, with the last one shortened: idle(100) takes six steps of 16 and
        // one of 4.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - time)));
        }
        shadowOf(getMainLooper()).idle();
    }

    // The splash, once its 3 s have run out and its ad has failed
    static Activity splashToHome(Activity splash) {
        idle(3100);
        return splash;
    }

    // The activity that `from` started last, created and resumed
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        idle(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked: a T that does not match the started class throws
        // ClassCastException at the caller.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The activity is built with the started intent, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
