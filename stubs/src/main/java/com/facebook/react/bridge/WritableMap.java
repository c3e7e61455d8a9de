// Stand-in for React Native (its build needs the native bridge): only the members the SDK calls.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    String getString(String key);

    int getInt(String key);
}
