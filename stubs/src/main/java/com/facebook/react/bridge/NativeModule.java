// Stand-in for React Native (its build needs the native bridge): only the members the SDK calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
