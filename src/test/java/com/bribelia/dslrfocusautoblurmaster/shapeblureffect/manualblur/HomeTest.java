/*
 * Robolectric tests of MainActivity and the ad plumbing around it. setUp fills the UpdateUtils ad
 * data from the stubs/home_ads.json fixture and resets the AdsConfig and VersionData flags, so
 * each test starts from the same static state. Screens.idle advances the paused clock a frame at a
 * time, so timed work such as the promo rotation and ad loads happens only when a test moves time
 * on. The tests cover the storage permission gate, the promo button, the ad fallback chains, the
 * update offer and the exit dialog.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig.AdsConfig;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.model.VersionData;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.UpdateUtils;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.creation.MyCreationActivity;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.exitdailog.ExitAppDialog;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // The ad icons pulse without end: frames come only as the clock moves on
        ShadowChoreographer.setPaused(true);
        UpdateUtils.homeAdsData = Screens.homeAdsData();
        // The full-ads list comes from the same parsed fixture; tests set either field to null for
        // the no-data paths.
        UpdateUtils.fullAdData = UpdateUtils.homeAdsData.getFullAdsSubList();
        AdsConfig.isUpdateAvailable = false;
        AdsConfig.blinkAdsCount = 0;
        // This is cleared so the update offer may show again in the next test.
        VersionData.isShownUpdateDialog = false;
    }

    @Test
    public void toolsAskForStorageThenOpenTheirScreenAfterTheAds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup alone creates the DSLR Blur folder on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DSLR Blur").isDirectory());
        main.findViewById(R.id.blur).performClick();
        // Without the storage permission, the click only requests it, with request code 123.
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
        Screens.idle(100);
        // Robolectric records the permission request as a started activity with this action, and
        // no tool screen follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] tools = {R.id.mycreation, R.id.blur, R.id.shap_blur};
        Class<?>[] screens = {MyCreationActivity.class, BlurActivity.class, ShapeBlurActivity.class};
        for (int i = 0; i < tools.length; i++) {
            main.findViewById(tools[i]).performClick();
            Screens.idle(100);
            // getNextStartedActivity consumes the intent, so each check sees only the start caused
            // by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void promoButtonRotatesTheAppsAndOpensTheOneShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView text = controller.get().findViewById(R.id.promo_button_text);
        assertEquals("Photo Frames", text.getText().toString());
        // 4 s in, the text has moved to Collage Maker; 8 s later, 12 s in all, it is back on Photo
        // Frames.
        Screens.idle(4000);
        assertEquals("Collage Maker", text.getText().toString());
        Screens.idle(8000);
        assertEquals("Photo Frames", text.getText().toString());
        // The click opens the market page of the app currently shown.
        controller.get().findViewById(R.id.llPromo).performClick();
        assertEquals("market://details?id=com.example.photoframes", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // After the pause, the text stays put for 8 s, so the rotation stops along with the
        // activity.
        controller.pause();
        Screens.idle(8000);
        assertEquals("Photo Frames", text.getText().toString());
    }

    @Test
    public void promoButtonWithoutAdsDataOrOffline() {
        UpdateUtils.homeAdsData = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no ads data, the ads area is hidden but still takes its space (INVISIBLE, not
        // GONE), and the promo button falls back to the publisher search.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_ads).getVisibility());
        main.findViewById(R.id.llPromo).performClick();
        assertEquals("market://search?q=pub:Bribelia", shadowOf(main).getNextStartedActivity().getDataString());
        Screens.setOffline();
        main.findViewById(R.id.llPromo).performClick();
        // Offline, the click starts nothing and shows the no-internet toast instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adAreasFallBackAlongTheirChains() throws Exception {
        // Each list holds the ad views in the order the screen's chain added them: Google first on
        // Home, Facebook first on MyCreation and FinishedWork.
        assertEquals(Arrays.asList(com.google.android.gms.ads.AdView.class, com.facebook.ads.AdView.class, Banner.class), ads(Robolectric.buildActivity(MainActivity.class).setup().get()));
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(Arrays.asList(com.facebook.ads.AdView.class, com.google.android.gms.ads.AdView.class, Banner.class), ads(creation));
        // The pulsing icon shows the next circle ad on each resume, and its tap opens that app
        assertEquals(1, AdsConfig.blinkAdsCount);
        creation.findViewById(R.id.imgAd).performClick();
        assertEquals("market://details?id=com.example.collagemaker", shadowOf(creation).getNextStartedActivity().getDataString());
        // The tap moves the counter on as well as opening the app; after FinishedWork's resume,
        // the counter is back at 0.
        assertEquals(2, AdsConfig.blinkAdsCount);
        Intent intent = new Intent().putExtra("imageSaveLocation", "none");
        assertEquals(Arrays.asList(com.facebook.ads.AdView.class, com.google.android.gms.ads.AdView.class, Banner.class), ads(Robolectric.buildActivity(FinishedWork.class, intent).setup().get()));
        assertEquals(0, AdsConfig.blinkAdsCount);

        Screens.setOffline();
        // Offline, the ad area is taken out of layout altogether (GONE).
        assertEquals(View.GONE, Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.adView).getVisibility());
    }

    // The kinds of ad view in the screen's ad area, once every load has failed
    private static List<Class<?>> ads(Activity activity) {
        // 100 ms on the looper is taken as long enough for each load in the chain to fail and the
        // next view to be added.
        Screens.idle(100);
        ViewGroup adView = activity.findViewById(R.id.adView);
        // The area must be VISIBLE, so a hidden area fails here rather than giving an empty list.
        assertEquals(View.VISIBLE, adView.getVisibility());
        List<Class<?>> kinds = new ArrayList<>();
        for (int i = 0; i < adView.getChildCount(); i++) {
            kinds.add(adView.getChildAt(i).getClass());
        }
        return kinds;
    }

    @Test
    public void updateOfferShowsOnceAndOpensThisAppsPage() {
        AdsConfig.isUpdateAvailable = true;
        AdsConfig.versioncode = 4;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Version 4 Available", shadowOf(dialog).getTitle().toString());
        // The title echoes version code 4; the positive button opens this app's own market page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(100);
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // A pause and resume must not show the offer a second time: one dialog is shown in all.
        controller.pause().resume();
        Screens.idle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksInTheExitDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAppDialog);
        ViewGroup rows = dialog.findViewById(R.id.rvExitAds);
        // There are two rows, one per full ad in the fixture; row 1 is Mirror Photo, and its tap
        // opens that app's page.
        assertEquals(2, rows.getChildCount());
        assertEquals("Mirror Photo", ((TextView) rows.getChildAt(1).findViewById(R.id.txtAppName)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.mirrorphoto", shadowOf(main).getNextStartedActivity().getDataString());
        // The list is as tall as its rows, also once none are left
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Drawing runs measure and layout; after the rows are removed and the list is drawn again,
        // its height must drop to 0.
        rows.draw(canvas);
        rows.removeAllViews();
        rows.draw(canvas);
        assertEquals(0, rows.getLayoutParams().height);
        // No dismisses the dialog and leaves the activity running; Yes, on a second back, finishes
        // it.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backExitsWithoutTheDialogWhenThereAreNoFullAds() {
        UpdateUtils.fullAdData = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The security manager stands in for System.exit: checkExit throws instead of ending the
        // JVM, and the empty checkPermission lets every other action go through, including
        // removing this manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The throwing exit ends onBackPressed, so finishing must have been set before exit was
        // called.
        assertTrue(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
