/*
 * Looks up drawables in a way that depends on the Android version, and checks a permission for the
 * current process.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableCompat {

    @SuppressWarnings("deprecation")
    public static final Drawable getDrawable2(Context context, int id) {
        // From Lollipop on, DrawableLoader handles the lookup; older versions fall back to the
        // deprecated Resources.getDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return DrawableLoader.getDrawable(context, id);
        }
        return context.getResources().getDrawable(id);
    }

    public static int getPermissionStatus(Context context, String permName) {
        if (permName == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // Checks the permission against this process's pid and uid. The result is
        // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkPermission(permName, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
