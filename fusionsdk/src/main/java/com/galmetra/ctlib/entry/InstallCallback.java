/*
 * Plain holder of two public string fields, is_install and index.
 */
package com.galmetra.ctlib.entry;

public class InstallCallback {
    public String is_install;
    public String index;
}
