package com.galmetra.ctlib.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请（宿主须为 ComponentActivity，如 FragmentActivity）
 */
public class EasyPermission {
    private static int requestCount;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private ActivityResultLauncher<String[]> launcher;

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public static boolean isPermissionGrant(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public EasyPermission addPermissions(String... permissions) {
        for (String permission : permissions) this.permissions.add(permission);
        return this;
    }

    /**
     * 申请未授予的权限，结果交给 listener.onGrant（被取消时 onCancel）
     */
    public void request(PermissionRequestListener listener) {
        launcher = ((ComponentActivity) activity).getActivityResultRegistry().register("easy_permission_" + requestCount++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.unregister();
                    if (result.isEmpty()) {
                        listener.onCancel("权限申请被取消");
                        return;
                    }
                    Map<String, GrantResult> grantResults = new HashMap<>();
                    for (String permission : permissions) {
                        grantResults.put(permission, isPermissionGrant(activity, permission) ? GrantResult.GRANT : GrantResult.DENIED);
                    }
                    listener.onGrant(grantResults);
                });
        launcher.launch(permissions.toArray(new String[0]));
    }
}
