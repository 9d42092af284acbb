/*
 * Finds the manifest's dangerous permissions that aren't granted yet and asks for them through a
 * Fragment with no view. requestPermission attaches a PermissionFragment that carries the list and
 * the callback. Its onCreate starts the system request, and its result handler sorts the answers,
 * removes the fragment and calls the callback once. A test delivers the result by hand with
 * request code 1024.
 */
package com.valtevik.sdk.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static final String FRAGMENT_TAG = "stss_permission";
    private static final int REQUEST_CODE = 1024;

    public static String[] getManifestPermissions(Activity activity) {
        List<String> result = new ArrayList<>();
        PackageManager manager = activity.getPackageManager();
        try {
            String[] requested = manager.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            // Null means the manifest requests nothing; each permission is kept only if it is
            // dangerous and not granted yet.
            for (String permission : requested == null ? new String[0] : requested) {
                if (isDangerous(manager, permission)
                        && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    result.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is printed and gives an empty array.
            e.printStackTrace();
        }
        return result.toArray(new String[0]);
    }

    public static void requestPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the tag lets the fragment be found later.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static boolean isDangerous(PackageManager manager, String permission) {
        try {
            PermissionInfo info = manager.getPermissionInfo(permission, 0);
            // Only the base protection level counts, so flag bits above the mask don't stop a
            // dangerous permission from matching, and an unknown permission counts as not
            // dangerous.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class PermissionFragment extends Fragment {

        private String[] permissions;
        private PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request starts as soon as the fragment is created, using the fields
            // requestPermission filled in.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> alwaysDenied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // A denial with no rationale to show is treated as permanent, as when the user
                    // has asked not to be asked again.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        alwaysDenied.add(permissions[i]);
                    }
                }
            }
            // The fragment removes itself before reporting, so each request leaves nothing behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onComplete(granted, denied, alwaysDenied);
        }
    }
}
