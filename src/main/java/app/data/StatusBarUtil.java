/*
 * Screen and status bar helpers. They read the default display and the platform's resources, and
 * toggle the light-status-bar flag on an activity's decor view.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏与屏幕尺寸工具。
 */
public class StatusBarUtil {

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks the height up among the platform's own dimension resources; an id of 0 means there
        // is no such resource, and then 0 is returned.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 浅色状态栏(深色图标)。
     */
    public static void setLightStatusBar(boolean light, Activity activity) {
        // 首页 setUserVisibleHint 在 Fragment 附加到 Activity 之前就会调用(activity 为 null)
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The flag needs API 23 (M); on older systems and with no activity, nothing changes.
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags first, so only the light-status-bar bit changes and the other UI
        // flags keep their state.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 深色模式即深色状态栏(浅色图标)。
     */
    public static void setDarkMode(boolean dark, Activity activity) {
        // Dark mode wants light icons, so it clears the light-status-bar flag by passing the
        // inverse.
        setLightStatusBar(!dark, activity);
    }
}
