/*
 * Builds and immediately shows one of three modal views from a Context: a plain ProgressDialog, or
 * one of two ActionSheet alerts that differ only in the integer passed to the ActionSheet
 * constructor (0 for confirm, 3 for warning). Each method returns the dialog it has shown, so the
 * caller can attach listeners or dismiss it later.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.bs.traTwo.R;

public class DialogHelper {

    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static ActionSheet showConfirmDialog(Context context, String message, boolean cancelable) {
        ActionSheet alert = new ActionSheet(context, 0);
        alert.setCanceledOnTouchOutside(true);
        alert.setTitleText(context.getString(R.string.alert));
        alert.setContentText(message);
        alert.setConfirmText(context.getString(R.string.confirm));
        alert.setCancelText(context.getString(R.string.cancel));
        // The cancelable flag only decides whether the cancel button is shown. Outside touches are
        // enabled separately by setCanceledOnTouchOutside(true) above, whatever this flag is.
        alert.showCancelButton(cancelable);
        alert.show();
        return alert;
    }

    public static ActionSheet showWarningDialog(Context context, String message, boolean cancelable) {
        ActionSheet alert = new ActionSheet(context, 3);
        alert.setCanceledOnTouchOutside(true);
        alert.setTitleText(context.getString(R.string.alert));
        alert.setContentText(message);
        alert.setConfirmText(context.getString(R.string.confirm));
        alert.setCancelText(context.getString(R.string.cancel));
        alert.showCancelButton(cancelable);
        alert.show();
        return alert;
    }
}
