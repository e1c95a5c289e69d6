/*
 * Stand-in for android.provider.DrmStore, which the Android 15 framework no longer holds. Only
 * the permission check that MotorolaSettingsProvider calls.
 */
package android.provider;

import android.content.Context;

public final class DrmStore {
    private static final String ACCESS_DRM_PERMISSION = "android.permission.ACCESS_DRM";

    private DrmStore() {
    }

    /** Throws SecurityException unless the caller holds android.permission.ACCESS_DRM. */
    public static void enforceAccessDrmPermission(Context context) {
        context.enforceCallingOrSelfPermission(ACCESS_DRM_PERMISSION, "Requires DRM permission");
    }
}
