/*
 * Registration point that binds a handler name to a bridge handler.
 */
package com.galmetra.ctlib.jsbridge.core;

public interface IBridge {
    void registerHandler(String name, BridgeHandler handler);
}
