package com.dralarix.fusionsdk;

/**
 * sdk初始化结果
 */
public interface IFusionAdSDKListener {
    void onInitSuccess();

    void onInitFail(int code, String msg);
}
