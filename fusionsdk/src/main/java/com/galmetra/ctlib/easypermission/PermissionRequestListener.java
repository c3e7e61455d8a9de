/*
 * Callback for a permission request: a result per permission, or a cancel message.
 */
package com.galmetra.ctlib.easypermission;

import java.util.Map;

public interface PermissionRequestListener {
    void onGrant(Map<String, GrantResult> grantResultMap);

    void onCancel(String message);
}
