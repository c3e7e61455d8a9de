/*
 * Init result callback, handed by AdCore.init to both FusionNative.init and the plugin's init.
 */
package com.dralarix.fusionsdk;

public interface IFusionAdSDKListener {
    void onInitSuccess();

    void onInitFail(int code, String msg);
}
