package com.dralarix.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.FusionNative;
import com.dralarix.fusionsdk.IFusionAdSDKListener;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * init, setUniqueCode, plugin loading and the process events, through FusionAdSDK as a host app calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    FusionServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = FusionServer.start();
        System.setProperty(FusionNative.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(FusionNative.SERVER_PROPERTY);
    }

    @Test
    public void initReachesPluginAndTellsListener() {
        List<String> heard = new ArrayList<>();
        IFusionAdSDKListener listener = new IFusionAdSDKListener() {
            public void onInitSuccess() {
                heard.add("success");
            }

            public void onInitFail(int code, String msg) {
                heard.add("fail " + msg);
            }
        };
        FusionAdSDK.init(app, "app-1", "key", listener);
        FusionAdSDK.init(app, "", "key", listener);
        assertEquals(List.of("success", "fail appId is empty"), heard);
        assertSame(app, FusionAdFactory.context);
    }

    @Test
    public void pluginIsInstalledFromAssetsAndUpdatedOnNextLoad() throws Exception {
        FusionAdSDK.init(app, "app-1");
        byte[] newer = "plugin 2813".getBytes();
        server.putPlugin(2813, newer);
        File running = PluginLoader.getRunningJarFile(app);
        running.delete();
        PluginLoader.pluginLoader = null;
        PluginLoader.ensureLoaded(app);
        assertArrayEquals(app.getAssets().open("fusv1.jar").readAllBytes(), Files.readAllBytes(running.toPath()));

        File update = new File(PluginLoader.getCacheDir(app), "funsionUpdate.jar");
        await(() -> update.length() == newer.length);
        PluginLoader.pluginLoader = null;
        PluginLoader.ensureLoaded(app);
        assertArrayEquals(newer, Files.readAllBytes(running.toPath()));
    }

    @Test
    public void stateChangesOfTheShownAdAreReportedOnceWithTheUniqueCode() throws Exception {
        FusionAdSDK.init(app, "app-1", "key", null);
        FusionAdSDK.setUniqueCode(app, "user-7");
        AdTimerUtil.cacheCurrentAd(ad("slot-1"));
        DownloadCallback downloads = new DownloadCallback(app);
        broadcast(1);
        broadcast(1);
        downloads.onDownloadFinished(100, "a.apk", "A");
        downloads.onDownloadFinished(100, "a.apk", "A");
        downloads.onInstalled("a.apk", "A");
        await(() -> server.events.size() >= 3);
        assertEquals("13", server.events.get(0).get("event"));
        assertEquals("14", server.events.get(1).get("event"));
        assertEquals("15", server.events.get(2).get("event"));
        assertEquals("user-7", server.events.get(2).get("uniqueCode"));
        assertEquals("slot-1", server.events.get(2).get("slotId"));
        assertNull(AdTimerUtil.currentAd);

        // installed without a finished download: nothing is reported, the cache is cleared
        AdTimerUtil.cacheCurrentAd(ad("slot-2"));
        broadcast(3);
        broadcast(2);
        Thread.sleep(300);
        assertEquals(3, server.events.size());
    }

    @Test
    public void recordElapsedKeepsTenthsOfSecondsBetweenCalls() {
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
        FlagCache.flagCache.clear();
        assertTrue(!FlagCache.isFlagEnabled());
        FlagCache.flagCache.put(5, 3);
        assertTrue(!FlagCache.isFlagEnabled());
        FlagCache.flagCache.put(5, 4);
        assertTrue(FlagCache.isFlagEnabled());
    }

    static AdInfo ad(String slot) {
        AdInfo ad = new AdInfo();
        ad.slotId = slot;
        ad.platformSlotId = slot;
        return ad;
    }

    void broadcast(int state) {
        app.sendBroadcast(new Intent(ActionConstants.ACTION_PROCESS_EVENT).putExtra(ExtraKeys.EVENT_CODE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
