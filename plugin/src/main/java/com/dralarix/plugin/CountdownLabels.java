/*
 * Builds skip-button text, so 3 gives "跳过 3".
 */
package com.dralarix.plugin;

public class CountdownLabels {
    public static String getLabel(int seconds) {
        return "跳过 " + seconds;
    }
}
