/*
 * Per-request ad identity fields sent with reports, plus a reporting state that prepare resets to
 * 0.
 */
package com.dralarix.plugin;

public class AdInfo {
    public String adId;
    public String slotId;
    public String platform;
    public String platformSlotId;
    public String requestId;
    public int adType;
    // 已上报的状态：1 展示，2 下载完成，3 安装完成
    public int state;

    public void prepare() {
        state = 0;
    }
}
