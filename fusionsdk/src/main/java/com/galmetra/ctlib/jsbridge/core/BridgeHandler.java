/*
 * Handler the bridge runs for a named page call, answering through a callback.
 */
package com.galmetra.ctlib.jsbridge.core;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
