package com.galmetra.ctlib;

import java.io.File;

/**
 * 图片缓存目录（CTInit.init 时创建）
 */
public class AppFileManager {
    public static File imageCache;
    public static File downImage;
}
