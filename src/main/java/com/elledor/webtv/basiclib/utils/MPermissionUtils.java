/*
 * Checks a permission against this process's own pid and uid, so the answer is about this app and
 * not about whichever process is calling it.
 */
package com.elledor.webtv.basiclib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class MPermissionUtils {

    /**
     * Whether this app holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
