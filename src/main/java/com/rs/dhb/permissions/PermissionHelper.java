/*
 * Asks for Android runtime permission groups behind a rationale dialog. Each public request method
 * passes its permission names to request. If all of them are already held, request calls onGranted
 * at once. Otherwise it shows a non-cancelable dialog: cancel calls onDenied, and OK adds a
 * headless Requester fragment carrying the permissions and the listener. The Requester launches
 * the system prompt from its onCreate, removes itself once answered, and reports granted only when
 * the result is non-empty and every permission was granted.
 */
package com.rs.dhb.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Shows the rationale, then asks for a permission group; the answer goes to a PermissionResultListener. */
public final class PermissionHelper {

    public interface PermissionResultListener {
        void onGranted();

        void onDenied();
    }

    private static final String STORAGE = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    public static void requestBluetooth(FragmentActivity host, String rationale, PermissionResultListener l) {
        request(host, rationale, l, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static void requestLocation(FragmentActivity host, String rationale, PermissionResultListener l) {
        request(host, rationale, l, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requestCamera(FragmentActivity host, String rationale, PermissionResultListener l) {
        request(host, rationale, l, Manifest.permission.CAMERA);
    }

    public static void requestImMedia(FragmentActivity host, String rationale, PermissionResultListener l) {
        request(host, rationale, l, STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestNotification(FragmentActivity host, String rationale, PermissionResultListener l) {
        // Below API 33 notifications need no runtime permission.
        request(host, rationale, l, Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0]);
    }

    public static void requestPhoneState(FragmentActivity host, String rationale, PermissionResultListener l) {
        request(host, rationale, l, Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestStorage(FragmentActivity host, String rationale, PermissionResultListener l) {
        request(host, rationale, l, STORAGE);
    }

    private static void request(FragmentActivity host, String rationale, PermissionResultListener l, String... perms) {
        // granted starts true, so an empty permission list, as for notifications below API 33,
        // counts as granted and skips the dialog. One missing permission makes the whole group go
        // through the dialog.
        boolean granted = true;
        for (String p : perms) {
            granted &= ContextCompat.checkSelfPermission(host, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            l.onGranted();
            return;
        }
        new AlertDialog.Builder(host).setMessage(rationale).setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (d, w) -> l.onDenied())
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    Requester r = new Requester();
                    r.perms = perms;
                    r.listener = l;
                    // commitAllowingStateLoss lets the fragment be added even after the host has
                    // saved its state, where a plain commit would throw.
                    host.getSupportFragmentManager().beginTransaction().add(r, null).commitAllowingStateLoss();
                }).show();
    }

    /** Headless fragment that asks for the permissions once and removes itself when answered. */
    public static class Requester extends Fragment {
        String[] perms;
        PermissionResultListener listener;
        /**
         * registerForActivityResult has to be called before the fragment is created, and a field
         * initializer meets that rule.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    remove();
                    // An empty result map counts as denied, and so does any single refused
                    // permission.
                    if (!result.isEmpty() && !result.containsValue(false)) listener.onGranted();
                    else listener.onDenied();
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A copy restored by the system has lost its listener, so it only removes itself.
            if (perms == null) remove();
            else launcher.launch(perms);
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
