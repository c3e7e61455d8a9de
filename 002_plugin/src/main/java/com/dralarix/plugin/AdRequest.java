package com.dralarix.plugin;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * app的一次广告请求：广告位id，放广告的容器，app自己的跳过视图
 */
public class AdRequest {
    public final String codeId;
    public final ViewGroup container;
    public final View skipView;

    public AdRequest(String codeId, ViewGroup container, View skipView) {
        this.codeId = codeId;
        this.container = container;
        this.skipView = skipView;
    }

    public AdSlot toSlot() {
        return new AdSlot(codeId);
    }
}
