package com.dralarix.plugin;

import android.util.SparseArray;

public class FlagCache {
    public static SparseArray<Integer> flagCache = new SparseArray<>();

    public static boolean isFlagEnabled() {
        int index = 5;
        int flag = -1;
        flag = (Integer) flagCache.get(index, flag);
        return flag != -1 && flag >> 2 != 0;
    }
}
