/*
 * Two cache folders set and created by CTInit.init; both are null until then.
 */
package com.galmetra.ctlib;

import java.io.File;

public class AppFileManager {
    public static File imageCache;
    public static File downImage;
}
