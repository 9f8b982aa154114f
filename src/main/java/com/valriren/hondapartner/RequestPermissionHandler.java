/*
 * requestPermission keeps only the permissions not yet granted and asks the system for those. The
 * system's answer goes to the activity, and the activity must pass it on to
 * onRequestPermissionsResult here. The request code and listener from the latest call are kept
 * between those two steps.
 */
package com.valriren.hondapartner;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted. The listener hears onSuccess once all are granted,
 * else onFailed.
 */
public class RequestPermissionHandler {
    /**
     * These hold only the latest request; calling requestPermission again replaces both.
     */
    private int mRequestCode;
    private RequestPermissionListener mRequestPermissionListener;

    public void requestPermission(Activity activity, String[] permissions, int requestCode, RequestPermissionListener listener) {
        mRequestCode = requestCode;
        mRequestPermissionListener = listener;
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When nothing is missing, onSuccess runs at once and no dialog is shown.
        if (needed.isEmpty()) {
            listener.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving before any request was made, are ignored.
        if (requestCode != mRequestCode || mRequestPermissionListener == null) {
            return;
        }
        // An empty result array, as when the dialog is dismissed, counts as a failure; for example
        // [GRANTED, DENIED] ends false and [GRANTED, GRANTED] ends true.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mRequestPermissionListener.onSuccess();
        } else {
            mRequestPermissionListener.onFailed();
        }
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
