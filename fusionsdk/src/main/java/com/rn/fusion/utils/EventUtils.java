/*
 * Emits named events to React Native JavaScript through the device event emitter. Each event
 * carries a WritableMap built from string pairs, from nothing, or from a message and code. Every
 * overload catches and prints its own exceptions, so emitting never throws to the caller.
 */
package com.rn.fusion.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

public class EventUtils {
    public static void sendEvent(ReactContext reactContext, String eventName, Map<String, String> map) {
        try {
            WritableMap writableMap = Arguments.createMap();
            // A null or empty map still emits the event, with an empty payload object rather than
            // null.
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    writableMap.putString(key, map.get(key));
                }
            }
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEvent(ReactContext reactContext, String eventName) {
        try {
            WritableMap writableMap = Arguments.createMap();
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload uses the CallConstants keys; for example, msg "load failed" with code 3 emits
     * {"msg":"load failed","code":3}.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, String msg, int code) {
        try {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString(CallConstants.MESSAGE, msg);
            writableMap.putInt(CallConstants.CODE, code);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
