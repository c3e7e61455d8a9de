// Stand-in for the ad network SDK (not served here).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long received, long total, String fileName, String appName);

    void onDownloadPaused(long received, long total, String fileName, String appName);

    void onDownloadFailed(long received, long total, String fileName, String appName);

    void onDownloadFinished(long total, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
