/*
 * Robolectric tests for the SDK entry: the permission check asks only for what is not yet granted,
 * and a cached plugin jar that yields no usable version is removed along with the loader.
 */
package com.dralarix.fusionsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FusionAdSDKTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void requestPermissionIfNecessaryAsksOnlyForWhatIsNotGranted() {
        // With phone state already granted, storage write is the only permission left to ask for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FusionAdSDK.requestPermissionIfNecessary(activity);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Once both are granted, a fresh activity sees no request at all.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        FusionAdSDK.requestPermissionIfNecessary(granted);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    // without the plugin in the app, the installed jar answers no version: it is dropped after three tries
    @Test
    public void pluginWithoutUsableVersionIsDropped() throws Exception {
        File running = PluginLoader.getRunningJarFile(app);
        // Bytes that are not a jar, so loading cannot read a version from the file.
        Files.write(running.toPath(), "old plugin".getBytes());
        // Clears the static loader state so setUniqueCode starts a fresh load attempt.
        PluginLoader.pluginLoader = null;
        PluginLoader.pluginReady = false;
        FusionAdSDK.setUniqueCode(app, "user-1");
        assertFalse(running.exists());
        assertNull(PluginLoader.pluginLoader);
        assertEquals(3, PluginLoader.loadRetries);
    }
}
