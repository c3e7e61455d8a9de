/*
 * Immutable pair handed to the splash ad; the skip view is null when the caller gives none.
 */
package com.dralarix.plugin;

import android.view.View;
import android.view.ViewGroup;

// 开屏的容器与app的跳过视图
public class AdRequest {
    final ViewGroup container;
    final View skipView;

    AdRequest(ViewGroup container, View skipView) {
        this.container = container;
        this.skipView = skipView;
    }
}
