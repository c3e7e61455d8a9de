package com.dralarix.plugin;

public class CountdownLabels {
    // 跳过按钮上的文字，带剩余秒数
    public static String getLabel(int seconds) {
        return "跳过 " + seconds;
    }
}
