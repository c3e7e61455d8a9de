/*
 * Hands React Native exactly one native module and one view manager, each created fresh per call.
 */
package com.rn.fusion;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.rn.fusion.view.FusionAdViewManager;

import java.util.Collections;
import java.util.List;

// React Native app 加入包列表后注册 FusionAdSdk 与 FusionAdView
public class FusionAdPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // The module keeps this context in a static field that its event callbacks use.
        return Collections.singletonList(new FusionAdSdk(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.singletonList(new FusionAdViewManager());
    }
}
