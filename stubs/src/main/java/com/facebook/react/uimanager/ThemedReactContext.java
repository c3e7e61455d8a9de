// Stand-in for React Native (com.facebook.react): the served build needs its native bridge, which does not
// load off-device, so this keeps only the members the SDK calls.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactContext, Context base) {
        super(base);
        onHostResume(reactContext.getCurrentActivity());
    }
}
