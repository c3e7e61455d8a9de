package com.dralarix.plugin;

// ConfigKeys' strings stay hidden: this hands its input back as it is and decodes nothing.
public class StringDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
