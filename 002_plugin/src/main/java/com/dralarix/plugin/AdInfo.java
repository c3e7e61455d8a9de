package com.dralarix.plugin;

/**
 * 一次广告展示的信息，上报事件时带上
 */
public class AdInfo {
    public String adId;
    public String slotId;
    public String platform;
    public String platformSlotId;
    public String requestId;
    public int adType;
    /**
     * 已上报的状态：1 展示，2 下载完成，3 安装完成
     */
    public int state;

    /**
     * 交给上报缓存后，本身从头计状态
     */
    public void prepare() {
        state = 0;
    }
}
