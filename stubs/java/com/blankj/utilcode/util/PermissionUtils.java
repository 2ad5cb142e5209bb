// Stand-in for blankj utilcode 1.x (not served by Maven Central in a 1.x support-library form): only the members this project calls.
package com.blankj.utilcode.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: permission(...).rationale(...).callback(...).request(). The
 * request runs through a headless fragment added to the top activity, which receives the
 * system's answer and passes it on to the callback.
 */
public final class PermissionUtils {
    private static final int REQUEST_CODE = 0x7E57;
    private static final String FRAGMENT_TAG = "PermissionUtils";

    private final String[] permissions;
    private OnRationaleListener rationaleListener;
    private SimpleCallback simpleCallback;

    private PermissionUtils(String... permissions) {
        // utilcode expands group names from PermissionConstants into their permissions and drops
        // any the manifest doesn't declare; this stub keeps the strings exactly as given.
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    /** True when every permission is granted to the app. */
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Called before asking again for permissions the user has already refused once. */
    public PermissionUtils rationale(OnRationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        simpleCallback = callback;
        return this;
    }

    public void request() {
        Activity activity = Utils.getTopActivity();
        // utilcode asks through its own transparent activity, started from the application; this
        // stub asks through a fragment on the top activity, and when there is no top activity it
        // reports at once, denied if anything is missing, without asking.
        if (isGranted(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) {
            // Before Android 6 permissions cannot be asked for at run time.
            deliverResult();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void deliverResult() {
        if (simpleCallback == null) {
            return;
        }
        if (isGranted(permissions)) {
            simpleCallback.onGranted();
        } else {
            simpleCallback.onDenied();
        }
    }

    /** Headless fragment that asks for the missing permissions and reports the answer. */
    @TargetApi(Build.VERSION_CODES.M)
    public static class RequestFragment extends Fragment {
        PermissionUtils owner;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (owner == null) {
                // Recreated by the system after its request was lost: nothing to report to.
                finish();
                return;
            }
            final List<String> missing = new ArrayList<>();
            boolean refusedBefore = false;
            for (String permission : owner.permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                    refusedBefore |= shouldShowRequestPermissionRationale(permission);
                }
            }
            if (refusedBefore && owner.rationaleListener != null) {
                owner.rationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                    @Override
                    public void again(boolean again) {
                        if (again) {
                            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
                        } else {
                            finish();
                        }
                    }
                });
            } else {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                finish();
            }
        }

        private void finish() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) {
                owner.deliverResult();
            }
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }
}
