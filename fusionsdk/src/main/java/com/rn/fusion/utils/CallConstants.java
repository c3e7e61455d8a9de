/*
 * String keys shared by the bridge code: payload field names for code, message and data, event
 * names for ad and video callbacks, and keys for user, code id and extra values.
 */
package com.rn.fusion.utils;

public interface CallConstants {
    String CODE = "code";
    String MESSAGE = "msg";
    String data = "data";
    String onAdLoad = "onAdLoad";
    String onAdShow = "onAdShow";
    String onAdClick = "onAdClick";
    String onAdClosed = "onAdClosed";
    String onAdError = "onAdError";

    String onVideoCached = "onVideoCached";
    String onVideoComplete = "onVideoComplete";
    String onVideoError = "onVideoError";
    String onReward = "onReward";

    String userId = "userId";
    String codeId = "codeId";
    String ext = "ext";
}
