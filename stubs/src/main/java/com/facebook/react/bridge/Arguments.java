// Stand-in for React Native (its build needs the native bridge): only the members the SDK calls.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        final Map<String, Object> values = new HashMap<>();
        return new WritableMap() {
            public void putString(String key, String value) {
                values.put(key, value);
            }

            public void putInt(String key, int value) {
                values.put(key, value);
            }

            public String getString(String key) {
                return (String) values.get(key);
            }

            // A missing key throws NullPointerException here, not React Native's
            // NoSuchKeyException.
            public int getInt(String key) {
                return (Integer) values.get(key);
            }

            public String toString() {
                return values.toString();
            }
        };
    }
}
