/*
 * Robolectric tests of SplashActivity's ads-data fetch against a MockWebServer on loopback. setUp
 * points ApiClient.baseUrl at the server, clears the UpdateUtils and AdsConfig statics that the
 * splash fills, and locates the cache file through FileUtil. The tests cover the fetch, parse and
 * cache on success, the fall back to the cache on a server error or bad JSON, and the offline
 * path, which reads the cache and sends no request.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.app.Activity;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.adsconfig.AdsConfig;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.rest.ApiClient;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.FileUtil;
import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.Ads.utils.UpdateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server, which tearDown
     * shuts.
     */
    private final MockWebServer server = new MockWebServer();
    private String json;
    private File cache;

    @Before
    public void setUp() throws IOException {
        json = Screens.homeAdsJson();
        cache = FileUtil.getHomeAdFile(RuntimeEnvironment.getApplication());
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        AdsConfig.isUpdateAvailable = false;
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // url("/") ends in a slash, as Retrofit requires of a base URL.
        ApiClient.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void fetchesTheAdsDataCachesItAndOpensHome() throws Exception {
        server.enqueue(new MockResponse().setBody(json));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Retrofit answers off the main thread, so the test waits until the cache holds exactly
        // the served JSON.
        Screens.waitFor(() -> cache.exists() && read(cache).equals(json));
        assertEquals("/home_ads?package_name=" + BuildConfig.APPLICATION_ID, server.takeRequest().getPath());
        assertEquals("Photo Frames", UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(0).getAppName());
        assertEquals("Neon Effects", UpdateUtils.fullAdData.get(0).getAppName());
        assertTrue(AdsConfig.isUpdateAvailable);
        assertEquals(4, AdsConfig.versioncode);
        Screens.idle(2900);
        // 2.9 s in, the splash has started nothing yet; 3.1 s more and it starts MainActivity and
        // finishes itself.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(Screens.next(Screens.splashToHome(splash)) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedFetchFallsBackToTheCache() throws Exception {
        Files.write(cache.toPath(), json.getBytes());
        // A 500 and an unparsable body must each end with the cached data, which holds two full
        // ads.
        for (MockResponse failure : new MockResponse[]{new MockResponse().setResponseCode(500), new MockResponse().setBody("not json")}) {
            UpdateUtils.homeAdsData = null;
            server.enqueue(failure);
            Robolectric.buildActivity(SplashActivity.class).setup();
            Screens.waitFor(() -> UpdateUtils.homeAdsData != null);
            assertEquals(2, UpdateUtils.fullAdData.size());
        }
    }

    @Test
    public void offlineReadsTheCacheAlone() throws Exception {
        Screens.setOffline();
        Files.write(cache.toPath(), "{\"versionCode\": 3, \"fullAdsSubList\": []}".getBytes());
        // No waitFor is needed: offline, the cache is read during setup itself.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(3, UpdateUtils.homeAdsData.getVersionCode());
        // With this cache, fullAdData stays null for the empty list and no update is offered.
        assertNull(UpdateUtils.fullAdData);
        assertFalse(AdsConfig.isUpdateAvailable);
        assertEquals(0, server.getRequestCount());
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            // An unreadable file reads as empty, which never equals the JSON, so waitFor keeps
            // polling.
            return "";
        }
    }
}
