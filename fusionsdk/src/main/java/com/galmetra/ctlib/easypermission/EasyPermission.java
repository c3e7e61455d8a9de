/*
 * Builder for a runtime permission request: with wraps the activity, addPermissions sets the list,
 * and request registers a one-time launcher on the activity's result registry and launches it.
 * When the answer arrives, the launcher is unregistered and each requested permission is reported
 * as granted or denied by checking it again.
 */
package com.galmetra.ctlib.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

// 宿主须为 ComponentActivity
public class EasyPermission {
    private static int requestCount;
    private final Activity activity;
    private String[] permissions;
    private ActivityResultLauncher<String[]> launcher;

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public static boolean isPermissionGrant(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public EasyPermission addPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(PermissionRequestListener listener) {
        // The static counter gives each registration its own key; registering without a lifecycle
        // owner is why the callback unregisters by hand.
        launcher = ((ComponentActivity) activity).getActivityResultRegistry().register("easy_permission_" + requestCount++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.unregister();
                    // An empty result map is reported as a cancel rather than a denial.
                    if (result.isEmpty()) {
                        listener.onCancel("权限申请被取消");
                        return;
                    }
                    Map<String, GrantResult> grantResults = new HashMap<>();
                    // Uses the list set by addPermissions, so that call must come before request.
                    for (String permission : permissions) {
                        grantResults.put(permission, isPermissionGrant(activity, permission) ? GrantResult.GRANT : GrantResult.DENIED);
                    }
                    listener.onGrant(grantResults);
                });
        launcher.launch(permissions);
    }
}
