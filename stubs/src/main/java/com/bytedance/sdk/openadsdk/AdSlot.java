// Stand-in for the ad network SDK (not served here).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;

    public AdSlot(String codeId) {
        this.codeId = codeId;
    }
}
