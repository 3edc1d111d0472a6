/*
 * Checks runtime permissions, asks only for those not yet granted, and reports the outcome through
 * a CheckListener. A single shared instance holds the pending listener between the request and the
 * forwarded result, so only one request can be outstanding at a time.
 */
package com.alverix.xinjie.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check; BaseActivity forwards the answer to onRequestPermissionsResult.
 */
public class PermissionCheckUtil {

    public static final String[] PERMISSION_SD_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_CODE = 0x5d;
    private static final PermissionCheckUtil instance = new PermissionCheckUtil();
    private CheckListener pending;

    public interface CheckListener {
        void isPermissionOn();

        void isPermissionNo();
    }

    /**
     * The activity argument is unused; every caller gets the same instance.
     */
    public static PermissionCheckUtil getInstance(Activity activity) {
        return instance;
    }

    public void checkPermission(Activity activity, CheckListener listener, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            listener.isPermissionOn();
        } else {
            // Replaces any earlier pending listener, which then never gets an answer.
            pending = listener;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        CheckListener l = instance.pending;
        if (requestCode != REQUEST_CODE || l == null) return;
        // Cleared before the callback so the listener can start a new check from inside it.
        instance.pending = null;
        // An empty result array counts as denied, and any single denial wins; for example
        // {granted, denied} also gives isPermissionNo.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        if (granted) l.isPermissionOn();
        else l.isPermissionNo();
    }
}
