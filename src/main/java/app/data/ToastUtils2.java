/*
 * Builds a Toast with the given context, message and duration value and shows it at once. The two
 * shortcuts differ only in the duration value they pass.
 */
package app.data;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {
    public static void showShortToast(Context context, String message) {
        showToast(context, message, 1000);
    }

    public static void showLongToast(Context context, String message) {
        showToast(context, message, 3000);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }
}
