/*
 * Receives one string answer that the bridge sends back to the page.
 */
package com.galmetra.ctlib.jsbridge.core;

public interface CallBackFunction {
    void onCallBack(String data);
}
