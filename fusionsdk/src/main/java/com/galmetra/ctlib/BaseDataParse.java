/*
 * Parses an int after trimming and falls back to a default (0 if none is given): ' 42 ' gives 42,
 * while '4x' or null gives the default.
 */
package com.galmetra.ctlib;

public class BaseDataParse {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
