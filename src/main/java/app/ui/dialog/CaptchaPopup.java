/*
 * Full-screen popup that fetches a captcha image and token from the server and shows them. On
 * confirm it hands the typed code and token to listeners through an EventBus SEND_CODE event,
 * without checking them itself. The constructor loads the first captcha after the base class has
 * bound the views, and tapping the image loads a fresh one, replacing the token.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.tra.R;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.MessageEvent;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.ui.popup.BasePopup;
import org.greenrobot.eventbus.EventBus;

/**
 * 输入验证码窗口
 */
public class CaptchaPopup extends BasePopup implements View.OnClickListener {
    public Activity hostActivity;

    /**
     * Token from the last successful load (TT2); it is sent with the code and replaced on every
     * reload.
     */
    public String captchaToken;
    public TextView captchaInfoView, cancelButton, confirmButton;
    public EditText captchaInput;
    public ImageView captchaImage;

    public CaptchaPopup(Activity hostActivity) {
        super(hostActivity);
        this.hostActivity = hostActivity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Runs after super(), which has already inflated the layout and called bindViews, so the
        // views the response writes into exist.
        loadCaptcha(this.hostActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input_captcha;
    }

    @Override
    public void bindViews(View v) {
        captchaInfoView = (TextView) v.findViewById(R.id.captcha_info);
        captchaInput = (EditText) v.findViewById(R.id.captcha_input);
        cancelButton = (TextView) v.findViewById(R.id.cancel_button);
        confirmButton = (TextView) v.findViewById(R.id.confirm_button);
        captchaImage = (ImageView) v.findViewById(R.id.captcha_image);

        final int imageW = captchaImage.getMeasuredWidth();
        final int imageH = captchaImage.getMeasuredHeight();

        captchaInfoView.setOnClickListener(this);
        captchaInput.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
    }

    public final void loadCaptcha(Activity activity) {
        String captchaUrl = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getChkCode.json";
        // A fresh random rnd value makes each request URL distinct, so a cached reply never
        // returns an old image.
        String param = new StringBuffer().append("?rnd=" + CommonUtils.randomString()).toString();

        HttpHelper.get(captchaUrl + param, new JsonCallback<String>(activity) {
            @Override
            public void handleSuccess(com.alibaba.fastjson.JSONObject returnJson) {
                //成功获取到验证码信息
                AppConfig.ownerName = returnJson.getString("TT2");
                captchaToken = returnJson.getString("TT2");
                // CHKIMG carries the image as Base64 and CHKINFO carries Base64-encoded prompt
                // text; both are decoded before display.
                String base64string = returnJson.getString("CHKIMG");
                String captchaInfo = returnJson.getString("CHKINFO");

                Bitmap b = CommonUtils.decodeBase64Bitmap(base64string);
                Logger.log(b.toString());
                captchaImage.setImageBitmap(b);
                captchaInfoView.setText(Base64Util.decodeToString(captchaInfo));
            }

            // Left empty: JsonCallback already toasts the error message for codes other than
            // NEED_TIP_001.
            @Override
            public void handleError(com.alibaba.fastjson.JSONObject returnJson) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on the info text and the input field are also routed here, but they match no case
        // and do nothing.
        switch (v.getId()) {
            case R.id.captcha_image:
                //刷新验证码
                loadCaptcha(hostActivity);
                break;
            case R.id.cancel_button:
                //取消验证
                dismiss();
                break;
            case R.id.confirm_button:
                //确认校验
                String captcha = captchaInput.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty; the toast
                // shows and the popup stays open.
                if (captcha == null || captcha.length() <= 0) {
                    ToastUtils2.showShortToast(hostActivity, "验证码不能为空");
                    break;
                }
                // The payload is the typed code plus the token of the captcha currently shown.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.SEND_CODE, captcha, captchaToken));
                dismiss();
                break;
        }

    }
}
