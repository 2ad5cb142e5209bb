/*
 * Base for popups built from a layout id: the constructor inflates getLayoutId and hands the view
 * to bindViews. Each show lowers the host activity window's alpha by 0.3 to dim it, and each
 * dismiss raises it by 0.3.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bs.tra.R;

import app.data.StatusBarUtil;

/**
 * PopupWindow基类
 */
public abstract class BasePopup extends PopupWindow implements PopupContent {
    public Activity activity;
    public Window window;
    public WindowManager.LayoutParams windowParams;
    public Context context;
    public Point screenSize;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        screenSize = StatusBarUtil.getScreenSize(context);
        // The context must be an Activity, since its window is the one that gets dimmed.
        activity = (Activity) context;
        window = activity.getWindow();
        windowParams = window.getAttributes();

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.PopupAnimation);
        // initView runs inside the super constructor, so a subclass's bindViews runs before that
        // subclass's own constructor body and field initializers.
        initView();
    }

    public final void initView() {
        View v = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(v);
        bindViews(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Show and dismiss must pair up to restore the original alpha: 1.0 becomes 0.7 on show and
        // 1.0 again on dismiss.
        windowParams.alpha += 0.3F;
        window.setAttributes(windowParams);
    }

    @Override
    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        super.showAsDropDown(anchor, offsetX, offsetY);
        windowParams.alpha -= 0.3F;
        window.setAttributes(windowParams);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        windowParams.alpha -= 0.3F;
        window.setAttributes(windowParams);
    }
}
