package com.rn.fusion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dralarix.fusionsdk.FusionAdSDK;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.rn.fusion.view.FusionAdView;
import com.rn.fusion.view.FusionAdViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FusionAdPackageTest {

    @Test
    public void adViewPropsLoadAdsAndSendEventsToJs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FusionAdSDK.init(activity.getApplication(), "app-1", "key", null);
        ReactApplicationContext reactContext = new ReactApplicationContext(activity);
        reactContext.onHostResume(activity);
        FusionAdPackage fusionPackage = new FusionAdPackage();
        fusionPackage.createNativeModules(reactContext);
        FusionAdViewManager manager = (FusionAdViewManager) fusionPackage.createViewManagers(reactContext).get(0);
        ThemedReactContext themed = new ThemedReactContext(reactContext, activity);

        FusionAdView splash = manager.createView(themed);
        activity.setContentView(splash);
        manager.updateProperty(splash, "splashId", "rn-splash");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdLoad, onAdShow]", names(reactContext));
        assertEquals(1, splash.getChildCount());

        reactContext.emitted.clear();
        manager.updateProperty(manager.createView(themed), "bannerId", "");
        shadowOf(Looper.getMainLooper()).idle();
        Map.Entry<String, Object> error = reactContext.emitted.get(0);
        assertEquals("onAdError", error.getKey());
        assertEquals(-1, ((WritableMap) error.getValue()).getInt("code"));
    }

    static String names(ReactApplicationContext reactContext) {
        return reactContext.emitted.stream().map(Map.Entry::getKey).collect(Collectors.toList()).toString();
    }
}
