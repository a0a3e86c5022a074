package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: moves the app on from screen to screen on Robolectric's main looper.
 */
class Screens {

    // Waits until the condition holds, running the main looper meanwhile (Retrofit answers on
    // OkHttp's thread)
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    // Runs the main looper on for the given time, which delivers the ad callbacks posted there
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The splash, once its 3 s have run out and its ad has failed
    static Activity splashToHome(Activity splash) {
        idle(3100);
        return splash;
    }

    // The activity that `from` started last, created and resumed
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        idle(0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
