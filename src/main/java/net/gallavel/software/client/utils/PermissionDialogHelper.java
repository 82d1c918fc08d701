/*
 * Supplies two modal dialogs for runtime-permission flows driven by PermissionUtils, shown over
 * the current top Activity. One explains why a permission is needed and tells PermissionUtils
 * whether to ask again. The other, for a permission denied for good, offers to open the app's
 * settings screen. When there is no top Activity, neither dialog appears.
 */
package net.gallavel.software.client.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

import net.gallavel.software.client.R;

public class PermissionDialogHelper {

    /**
     * The dialog cannot be cancelled by back or outside touch, so once shown it ends only through
     * a button, and both buttons answer shouldRequest: true for OK, false for Cancel.
     */
    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Activity mActivity = ActivityUtils.getTopActivity();
        if (mActivity != null) {

            new MaterialDialog.Builder(mActivity)
                    .title(android.R.string.dialog_alert_title)
                    .content(R.string.permission_rationale_message)
                    .cancelable(false)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive((dialog1, which) -> shouldRequest.again(true))
                    .onNegative((dialog1, which) -> shouldRequest.again(false))
                    .show();
        }
    }

    /**
     * OK opens the system details page for this app, where the user can grant the permission by
     * hand; Cancel only closes the dialog.
     */
    public static void showOpenAppSettingDialog() {
        Activity mActivity = ActivityUtils.getTopActivity();
        if (mActivity != null) {

            new MaterialDialog.Builder(mActivity)
                    .title(android.R.string.dialog_alert_title)
                    .content(R.string.permission_denied_forever_message)
                    .cancelable(false)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive((dialog1, which) -> {
                        PermissionUtils.launchAppDetailsSettings();
                    })
                    .onNegative((dialog1, which) -> {

                    })
                    .show();
        }
    }

}
