/*
 * Broadcast action that carries ad process events back into the app.
 */
package com.dralarix.plugin;

public interface ActionConstants {
    String ACTION_PROCESS_EVENT = "com.dralarix.plugin.ACTION_PROCESS_EVENT";
}
