/*
 * Runs Splash_Screen under Robolectric against AdConfigServer started on a temporary folder. Each
 * test writes or removes that folder's config file named after the package, launches the splash,
 * and runs the main looper in real or virtual time until the splash starts an activity. It then
 * checks that the intent targets ChatStyle_MainActivity with the expected flag. Entries come from
 * the shipped config with one key changed, and the static config list is cleared before each run.
 */
package com.ixbevel.downloaderallfbvideo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.ixbevel.downloaderallfbvideo.LocalAds.T2S.ChatStyle_MainActivity;
import com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Snaptube_Model;
import com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Splash_Screen;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adconfig.AdConfigServer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.ixbevel.downloaderallfbvideo.LocalAds.T2S.Main_Application.videoplayer_data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch job: Splash_Screen fetching its config from the stand-in server and routing on it. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Granted before each launch so the splash fetches without asking; the permission tests leave
     * them ungranted.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private Splash_Screen splash;

    @Before
    public void setUp() throws Exception {
        videoplayer_data.clear();
        // A fresh server per test on that test's temporary folder; tearDown stops it with no
        // delay.
        server = AdConfigServer.start(folder.getRoot().toPath());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void splashOffOpensMainScreenAtOnceWithTheServersEntry() throws Exception {
        // With the splash ad off the main screen opens at once, and fb_inter4's value shows the
        // list now holds the server's entry.
        launch(entry("check_ad_splash", "off").put("fb_inter4", "from-server"));
        Intent opened = awaitOpened(5);
        assertMainScreen(opened, Intent.FLAG_ACTIVITY_NO_ANIMATION);
        assertTrue(splash.isFinishing());
        assertEquals("from-server", videoplayer_data.get(0).fb_inter4);
    }

    @Test
    public void splashAdOpensMainScreenOnceShownAfterItsDelayOrAtOnceWhenItFailsToLoad() throws Exception {
        // Each row gives the check_ad_splash value, the id key of that network, the delay in
        // milliseconds before the main screen and the flag its intent must carry.
        Object[][] networks = {
                {"AdMob", "admob_interid", 4000, Intent.FLAG_ACTIVITY_CLEAR_TOP},
                {"fb", "fb_inter1", 1000, Intent.FLAG_ACTIVITY_NO_ANIMATION}};
        for (Object[] network : networks) {
            videoplayer_data.clear();
            launch(entry("check_ad_splash", (String) network[0]));
            // The fetch is awaited by polling in real time until the list fills, before the
            // virtual clock is moved.
            await(() -> !videoplayer_data.isEmpty(), 5);
            // For AdMob the clock goes to 3999 ms and nothing has started; the next millisecond
            // reaches 4000 and the main screen opens.
            idleFor((int) network[2] - 1);
            assertNull(shadowOf(splash).peekNextStartedActivity());
            idleFor(1);
            assertMainScreen(shadowOf(splash).getNextStartedActivity(), (int) network[3]);

            videoplayer_data.clear();
            launch(entry("check_ad_splash", (String) network[0]).put((String) network[1], ""));
            assertMainScreen(awaitOpened(5), (int) network[3]);
        }
    }

    @Test
    public void withoutUsableConfigTheTimerOpensMainScreenAfterSevenSeconds() throws Exception {
        JSONObject lacksKey = entry("check_ad_splash", "off");
        // Removing a key the splash reads makes the served entry unusable.
        lacksKey.remove("fb_native1");
        for (JSONObject config : new JSONObject[]{null, lacksKey}) {
            // An entry from an earlier run in the same process, with the splash ad off
            videoplayer_data.clear();
            // A stale entry with the splash ad off, which must not let the splash open early.
            Snaptube_Model earlier = new Snaptube_Model();
            earlier.setCheck_ad_splash("off");
            videoplayer_data.add(earlier);
            launch(config);
            long started = System.nanoTime();
            Intent opened = awaitOpened(10);
            // Wall-clock time is measured, since await idles without moving the virtual clock.
            assertTrue(System.nanoTime() - started > Duration.ofSeconds(6).toNanos());
            assertMainScreen(opened, Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // With no file the stale entry stays; with the key-lacking file the list ends empty.
            assertEquals(config == null ? 1 : 0, videoplayer_data.size());
        }
    }

    @Test
    public void atApi21TheSplashFetchesWithoutAskingForStorage() throws Exception {
        writeConfig(entry("check_ad_splash", "off"));
        int sdk = Build.VERSION.SDK_INT;
        // Faked only for setup and restored in finally so later code sees the real level; runtime
        // permission requests begin at API 23.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertMainScreen(awaitOpened(5), Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Test
    public void permissionResultDeniedFinishesAndGrantedFetches() throws Exception {
        writeConfig(entry("check_ad_splash", "off"));
        // Nothing is granted in this test, so setup asks for the storage permissions.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        for (int[] result : new int[][]{denied, granted}) {
            splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, result);
            // Array identity picks the denied pass.
            if (result == denied) {
                assertTrue(splash.isFinishing());
                assertNull(shadowOf(splash).peekNextStartedActivity());
            } else {
                assertMainScreen(awaitOpened(5), Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
        }
    }

    /** Every key that the splash reads, as the shipped config has them, with one key changed. */
    private static JSONObject entry(String key, String value) throws Exception {
        // The path is relative to the working directory, the project root under mvn test.
        String shipped = new String(Files.readAllBytes(Path.of("stubs/config/com.ixbevel.downloaderallfbvideo.json")));
        return new JSONArray(shipped).getJSONObject(0).put(key, value);
    }

    private File configFile() {
        return new File(folder.getRoot(), RuntimeEnvironment.getApplication().getPackageName() + ".json");
    }

    private void writeConfig(JSONObject entry) throws Exception {
        Files.write(configFile().toPath(), new JSONArray().put(entry).toString().getBytes());
    }

    /** Serves the config, or none when it is null, and launches the splash with storage granted. */
    private void launch(JSONObject config) throws Exception {
        // Deleted first so a null config serves no file rather than one left by an earlier loop
        // pass.
        configFile().delete();
        if (config != null) {
            writeConfig(config);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
    }

    private Intent awaitOpened(int seconds) throws Exception {
        // Polls in real time for up to the given seconds, then takes the intent off the started
        // list.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null, seconds);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Runs the main looper, with no clock, until the condition holds. */
    private static void await(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos();
        // The loop stops quietly at the time limit; the caller's assert then reports the failure.
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the last poll left posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the virtual clock forward and runs each task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertMainScreen(Intent opened, int flag) {
        assertEquals(ChatStyle_MainActivity.class.getName(), opened.getComponent().getClassName());
        // Masking checks only the given flag, whatever others are set.
        assertEquals(flag, opened.getFlags() & flag);
    }
}
