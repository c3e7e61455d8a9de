/*
 * Holds a static sparse array of integer flags and tests entry 5.
 */
package com.dralarix.plugin;

import android.util.SparseArray;

public class FlagCache {
    public static SparseArray<Integer> flagCache = new SparseArray<>();

    public static boolean isFlagEnabled() {
        int flag = flagCache.get(5, -1);
        // 3 >> 2 is 0, which gives false. 4 >> 2 is 1, which gives true. A missing key gives -1,
        // which gives false.
        return flag != -1 && flag >> 2 != 0;
    }
}
