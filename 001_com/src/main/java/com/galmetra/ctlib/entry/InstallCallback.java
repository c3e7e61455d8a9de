package com.galmetra.ctlib.entry;

/**
 * appInstall 的回答：is_install "1"/"0"，index 为页面传来的序号
 */
public class InstallCallback {
    public String is_install;
    public String index;
}
