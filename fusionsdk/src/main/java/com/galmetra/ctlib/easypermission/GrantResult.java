/*
 * Two outcomes a permission request can report for each permission.
 */
package com.galmetra.ctlib.easypermission;

public enum GrantResult {
    GRANT, DENIED
}
