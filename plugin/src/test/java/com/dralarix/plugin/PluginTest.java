/*
 * Robolectric tests of the plugin loader, download-state reporting, elapsed-time recording and a
 * flag threshold. They run against a local FusionServer that is started before and stopped after
 * each test. setUp points FusionNative at that server through a system property. await() polls a
 * condition while idling the main looper, and broadcast() sends a process-event Intent and runs
 * the looper so receivers handle it at once.
 */
package com.dralarix.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.FusionNative;
import com.dralarix.fusionsdk.PluginLoader;
import com.dralarix.stubs.FusionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    final Application app = RuntimeEnvironment.getApplication();
    FusionServer server;

    @Before
    public void setUp() throws Exception {
        server = FusionServer.start();
        // Set before any SDK call so requests go to the local server.
        System.setProperty(FusionNative.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pluginIsInstalledFromAssetsAndUpdatedOnNextLoad() throws Exception {
        FusionAdSDK.init(app, "app-1");
        // The server offers version 2813, whose content is the 11 bytes of the text plugin 2813.
        server.putPlugin(2813, "plugin 2813".getBytes());
        File running = PluginLoader.getRunningJarFile(app);
        // Deleting the running jar and dropping the loader make ensureLoaded install again, from
        // the bundled fusv1.jar asset.
        running.delete();
        PluginLoader.pluginLoader = null;
        PluginLoader.ensureLoaded(app);
        assertArrayEquals(app.getAssets().open("fusv1.jar").readAllBytes(), Files.readAllBytes(running.toPath()));

        File update = new File(PluginLoader.getCacheDir(app), "funsionUpdate.jar");
        // The update arrives in the background; 11 bytes means the whole new plugin is there.
        await(() -> update.length() == 11);
        // The next load takes the downloaded update as the running jar.
        PluginLoader.pluginLoader = null;
        PluginLoader.ensureLoaded(app);
        assertEquals("plugin 2813", new String(Files.readAllBytes(running.toPath())));
    }

    @Test
    public void stateChangesOfTheShownAdAreReportedOnceWithTheUniqueCode() throws Exception {
        FusionAdSDK.init(app, "app-1", "key", null);
        FusionAdSDK.setUniqueCode(app, "user-7");
        AdInfo ad = new AdInfo();
        ad.slotId = "slot-1";
        AdTimerUtil.cacheCurrentAd(ad);
        DownloadCallback downloads = new DownloadCallback(app);
        // Each step is given twice, yet only three events arrive, 13, 14 and 15 in order, so
        // repeats are dropped.
        broadcast(1);
        broadcast(1);
        downloads.onDownloadFinished(100, "a.apk", "A");
        downloads.onDownloadFinished(100, "a.apk", "A");
        downloads.onInstalled("a.apk", "A");
        await(() -> server.events.size() == 3);
        assertEquals("[13, 14, 15]", List.of(event(0, "event"), event(1, "event"), event(2, "event")).toString());
        // The last event carries the unique code set above and the cached ad's slot id.
        assertEquals("user-7 slot-1", event(2, "uniqueCode") + " " + event(2, "slotId"));
        // Reporting the install clears the cached current ad.
        assertNull(AdTimerUtil.currentAd);

        // installed without a finished download: nothing is reported, the cache is cleared
        AdTimerUtil.cacheCurrentAd(ad);
        broadcast(3);
        broadcast(2);
        // Waits so that any report would have reached the server before the count is checked.
        Thread.sleep(300);
        assertEquals(3, server.events.size());
    }

    @Test
    public void recordElapsedKeepsTenthsOfSecondsBetweenCalls() {
        // A last tick of -1 stores nothing. Each later call appends the elapsed tenths of a
        // second, so 1250 ms gives 12 and 3050 ms gives 30, joined by a comma.
        AdTimerUtil.lastTickMillis = -1;
        AdTimerUtil.recordElapsed(app);
        assertNull(StorageHelper.getString(app, "_gdt_ts"));
        AdTimerUtil.lastTickMillis = System.currentTimeMillis() - 1250;
        AdTimerUtil.recordElapsed(app);
        AdTimerUtil.lastTickMillis = System.currentTimeMillis() - 3050;
        AdTimerUtil.recordElapsed(app);
        assertEquals("12,30", StorageHelper.getString(app, "_gdt_ts"));
    }

    @Test
    public void flagIsEnabledFromFourOn() {
        // With no entry for key 5 the flag is off; value 3 keeps it off and 4 turns it on.
        FlagCache.flagCache.clear();
        assertFalse(FlagCache.isFlagEnabled());
        FlagCache.flagCache.put(5, 3);
        assertFalse(FlagCache.isFlagEnabled());
        FlagCache.flagCache.put(5, 4);
        assertTrue(FlagCache.isFlagEnabled());
    }

    String event(int index, String field) {
        return server.events.get(index).get(field);
    }

    void broadcast(int state) {
        // Idling at once lets the receiver handle the broadcast before the test goes on.
        app.sendBroadcast(new Intent(ActionConstants.ACTION_PROCESS_EVENT).putExtra(ExtraKeys.EVENT_CODE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Checks up to 100 times, 50 ms apart (about five seconds), idling the main looper each
        // time so posted work can run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
