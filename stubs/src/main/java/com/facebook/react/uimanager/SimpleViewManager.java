// Stand-in for React Native (its build needs the native bridge): only the members the SDK calls.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
