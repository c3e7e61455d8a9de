package com.dralarix.plugin;

public class SdkFlags {
    public static boolean debug;
}
