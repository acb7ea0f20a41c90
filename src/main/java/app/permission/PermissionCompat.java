/*
 * Wraps Android permission checks so callers get one integer result on every SDK level, and uses
 * that check to register not-exported broadcast receivers. checkSelfPermission answers the
 * notification permission below API 33 from whether notifications are enabled.
 * checkPermissionAndOp checks the runtime grant first and then the app op tied to the permission.
 * It either notes the op on behalf of the package or checks it directly, depending on the package
 * in use and the SDK level. registerNotExportedReceiver uses the platform flag from API 33, and
 * below that it requires a package-scoped permission that the app must declare.
 */
package app.permission;

import android.app.AppOpsManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.Objects;

public abstract class PermissionCompat {
    public static final Object nullValue = null;

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // Before API 33 POST_NOTIFICATIONS is not a runtime permission, so the answer comes from
        // whether notifications are enabled: 0 when they are, -1 when they are not.
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : -1;
        }
        // The platform result is returned as is, with 0 meaning granted and -1 meaning denied.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is denied.
    public static int checkPermissionAndOp(Context context, String permission) {
        String targetPackage;
        int mode;
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1;
        }
        String op = AppOpsManager.permissionToOp(permission);
        // A permission with no associated app op counts as granted once the runtime check passes.
        if (op == null) {
            return 0;
        }
        // Without a package name, the first package registered for this uid is used, and a uid
        // with no packages counts as denied.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            targetPackage = packagesForUid[0];
        } else {
            targetPackage = packageName;
        }
        int currentUid = android.os.Process.myUid();
        String currentPackageName = context.getPackageName();
        // When the package in use differs from the context's own, as happens after the uid lookup,
        // the op is noted on behalf of that package and any non-zero mode becomes -2.
        if (currentUid != myUid || !Objects.equals(currentPackageName, targetPackage)) {
            return context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, targetPackage) != 0 ? -2 : 0;
        }
        // From API 29 the op is checked for the calling uid and, if that is allowed, checked again
        // for this uid under the op package name. A missing AppOpsManager gives mode 1, which
        // counts as not allowed.
        if (Build.VERSION.SDK_INT >= 29) {
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            int callingUid = Binder.getCallingUid();
            int fallback = 1;
            mode = appOpsManager == null ? 1 : appOpsManager.checkOpNoThrow(op, callingUid, targetPackage);
            if (mode == 0) {
                String opPackageName = context.getOpPackageName();
                mode = appOpsManager != null ? appOpsManager.checkOpNoThrow(op, myUid, opPackageName) : fallback;
            }
        } else {
            // Below API 29 the op is noted as a proxy operation instead of being checked.
            mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, targetPackage);
        }
        // Mode 0 is MODE_ALLOWED, and every other mode is reported as -2.
        return mode != 0 ? -2 : 0;
    }

    public static void registerNotExportedReceiver(Service service, BroadcastReceiver receiver, IntentFilter intentFilter) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            // 4 is Context.RECEIVER_NOT_EXPORTED.
            service.registerReceiver(receiver, intentFilter, null, null, 4);
            return;
        }
        // Below API 33 the receiver is guarded by a permission named after the application package
        // plus a fixed suffix, and that permission must be granted.
        String permission = service.getApplicationContext().getPackageName().concat(".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
        if (checkPermissionAndOp(service, permission) != 0) {
            // From API 29 the op package name gets a second try before the method fails.
            if (sdkInt >= 29) {
                permission = service.getOpPackageName().concat(".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
                if (checkPermissionAndOp(service, permission) == 0) {
                    service.registerReceiver(receiver, intentFilter, permission, null);
                    return;
                }
            }
            // Registration below API 33 only goes ahead when one of the two permission names is
            // granted.
            throw new RuntimeException("Permission " + permission + " is required by your application to receive broadcasts, please add it to your manifest");
        }
        service.registerReceiver(receiver, intentFilter, permission, null);
    }
}
