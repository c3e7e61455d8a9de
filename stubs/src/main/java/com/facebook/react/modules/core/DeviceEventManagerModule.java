// Stand-in for React Native (com.facebook.react): the served build needs its native bridge, which does not
// load off-device, so this keeps only the members the SDK calls.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
