// Stand-in for React Native (its build needs the native bridge): only the members the SDK calls.
// The host creates views with createView and sets a prop by its @ReactProp name with updateProperty.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperty(T view, String name, Object value) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name)) {
                method.invoke(this, view, value);
                return;
            }
        }
        throw new IllegalArgumentException("no prop " + name + " on " + getName());
    }
}
