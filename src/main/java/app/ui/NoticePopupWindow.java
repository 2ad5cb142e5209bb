/*
 * Shows a full-screen popup holding the notice layout. Pressing its close button posts the plate
 * number from AppConfig to the article URL. On success it dismisses the popup and passes the
 * Base64-decoded title and content, the usage code and the viewing duration to a registered
 * ResultCallback. The constructor saves the activity window's attributes, and dismiss and both
 * show methods write them back. On error it only shows a short toast and leaves the popup open.
 */
package app.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.bs.traTwo.R;

import app.codec.Base64Util;
import app.data.StatusBarUtil;
import app.data.AppConfig;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import java.util.HashMap;
import java.util.Map;

public class NoticePopupWindow extends PopupWindow {


    /**
     * Receives the parsed notice: time is the reply's integer VIEWINGDURATION field, and code is
     * the USAGE string unchanged.
     */
    public interface ResultCallback {
        void onResult(String title, String code, int time, String content);
    }

    public ResultCallback callback;
    public Button closeButton;
    public Window window;
    public WindowManager.LayoutParams originalAttributes;

    public Activity activity;

    public NoticePopupWindow(Activity context) {
        super(context);
        StatusBarUtil.getScreenSize(context);
        this.window = context.getWindow();
        this.originalAttributes = window.getAttributes();
        this.activity = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setAnimationStyle(R.style.pop_anim_style_full);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.notice_layout, null);
        contentView.setFocusable(true);
        setContentView(contentView);
        // This overrides the setFocusable(true) called earlier in the constructor, so the popup is
        // non-focusable once it is built.
        setFocusable(false);
        bindViews(contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        window.setAttributes(originalAttributes);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        window.setAttributes(originalAttributes);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        window.setAttributes(originalAttributes);
    }

    public void bindViews(View view) {
        closeButton = (Button) view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button does not dismiss the popup itself; the popup closes only when
                // the request below succeeds.
                loadNotice();
            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Returning false leaves every key event unconsumed, so it passes on to other
                // handlers.
                return false;
            }
        });
    }

    public final void loadNotice() {
        Map<String, Object> params = new HashMap<>();
        // The request body has one field, tt2, which holds the current plate number.
        params.put("tt2", AppConfig.plateNumber);

        HttpHelper.post(AppConfig.articleUrl, params, new ProgressJsonCallback(activity, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject response) {
                response.toJSONString();

                // The popup is dismissed, and the window attributes restored, before any field is
                // parsed, so it closes even if decoding below throws.
                NoticePopupWindow.this.dismiss();

                // CONTENT and TITLE arrive Base64-encoded and are decoded to strings. USAGE is
                // read as-is, and fastjson's getIntValue yields 0 when VIEWINGDURATION is absent.
                String content = Base64Util.decodeToString(response.getString("CONTENT"));
                String title = Base64Util.decodeToString(response.getString("TITLE"));
                int time = response.getIntValue("VIEWINGDURATION");
                String code = response.getString("USAGE");

                // With no registered callback, the decoded notice is dropped after the popup has
                // closed.
                if (callback != null)
                    callback.onResult(title, code, time, content);
            }


            @Override
            public void handleError(JSONObject response) {
                // The popup is not dismissed here, so pressing close again repeats the whole
                // request.
                ToastUtils2.showShortToast(activity, "接口调用失败");
            }
        });
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
