/*
 * Asks the platform whether the current process, identified by its pid and uid, holds one
 * permission.
 */
package app.telephony.util;

import android.content.pm.PackageManager;
import android.os.Process;

import d.a.c.o.SdkContext;

/**
 * Runtime permission check against the SDK's context; false while no context is set.
 */
public class PermissionChecker {

    public static boolean hasPermission(String permission) {
        try {
            return SdkContext.getContext().checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
