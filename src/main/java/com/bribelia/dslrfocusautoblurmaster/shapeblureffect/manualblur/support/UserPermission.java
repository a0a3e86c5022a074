/*
 * One static check before storage work: it answers at once when write access is held and otherwise
 * starts the system request, leaving the caller to act in its result callback.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.support;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The storage permission that the tools need to read and write images.
 */
public class UserPermission {

    /**
     * True when storage may be written. Otherwise asks for it with request code 123, which the
     * activity's onRequestPermissionsResult receives, and returns false.
     */
    public static boolean checkPermission(Activity activity) {
        // Below API 23 permissions are granted at install, so there is nothing to ask; only write
        // is checked, though read and write are both requested.
        if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        return false;
    }
}
