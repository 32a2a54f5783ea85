/*
 * Wraps the support-library permission check and request for a single activity. Each feature has a
 * has… check and a request… call that asks for one permission under a fixed code. The answer comes
 * back to that activity's onRequestPermissionsResult, where the code tells the features apart.
 */
package krk.lockscreen.emojilockscreen.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the runtime permissions of each feature. The request codes are the ones the
 * activities' result handlers read: gallery 1, camera 2, storage 3, SMS 124, call 125.
 */
public class PermissionHelper {
    /**
     * The activity both checks permissions and receives the request results; the helper holds it
     * for its whole life.
     */
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only while the permission is granted; a denied permission and one never asked for both
     * give false.
     */
    private boolean has(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each request carries one permission, so each result concerns a single feature.
     */
    private void request(String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public boolean hasGalleryPermission() {
        return has(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestGalleryPermission() {
        // Changing a code here means changing it in the result handler that reads it too.
        request(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
    }

    public boolean hasCameraPermission() {
        return has(Manifest.permission.CAMERA);
    }

    public void requestCameraPermission() {
        request(Manifest.permission.CAMERA, 2);
    }

    public boolean hasStoragePermission() {
        return has(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestStoragePermission() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
    }

    public boolean hasSmsPermission() {
        return has(Manifest.permission.RECEIVE_SMS);
    }

    public void requestSmsPermission() {
        request(Manifest.permission.RECEIVE_SMS, 124);
    }

    public boolean hasCallPermission() {
        return has(Manifest.permission.READ_PHONE_STATE);
    }

    public void requestCallPermission() {
        request(Manifest.permission.READ_PHONE_STATE, 125);
    }
}
