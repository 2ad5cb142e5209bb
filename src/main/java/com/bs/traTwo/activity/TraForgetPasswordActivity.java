/*
 * Lets a user reset the account password in three server steps: load an image captcha, request an
 * SMS code with the captcha answer and its token, then submit the new password together with the
 * SMS code. State is shared through fields: loadCaptcha stores the token in captchaToken, and
 * handleClick copies trimmed input into phoneNumber, checkCode, smsCode, newPassword and
 * confirmPassword before sendSmsCode or submitReset read them. For that reason those two methods
 * should only be called after the matching validation branch has run. Each input has a clear
 * button that is visible only while its field has text, and a failed SMS request reloads the
 * captcha.
 */
package com.bs.traTwo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;
import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.AesUtil;
import app.data.ResendButtonTimer;
import app.data.ToastUtils2;
import app.data.VersionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面<br/>
 * ClassName: TraForgetPasswordActivity<br/>
 */
public class TraForgetPasswordActivity extends BaseActivity {

    /**
     * Token returned with the captcha (TT2) and sent as tt2 with the SMS request, so a captcha
     * must have loaded before Send is tapped.
     */
    public String captchaToken;
    public EditText phoneEditText;
    public EditText checkCodeEditText;
    public EditText smsCodeEditText;
    public EditText newPasswordEditText;
    public EditText confirmPasswordEditText;
    public Button sendSmsButton;
    public Button resetButton;
    public TextView titleView;
    public ImageView backButton;
    public ImageView clearPhoneButImageView;
    public ImageView clearCheckCodeButton;
    public ImageView clearSmsCodeButton;
    public ImageView clearNewPasswordButton;
    public ImageView clearConfirmPasswordButton;
    public ImageView checkCodeImageView;
    public TextView checkTextView;
    /**
     * Snapshots of the trimmed inputs, refreshed on each send or reset tap rather than on every
     * keystroke.
     */
    public String phoneNumber, checkCode, smsCode, newPassword, confirmPassword;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tra_forget_password);
    }

    @Override
    public void initViews() {
        initTitleBar();
        phoneEditText = findViewById(R.id.et_input_phone);
        checkCodeEditText = findViewById(R.id.et_input_verifyCode);
        smsCodeEditText = findViewById(R.id.et_input_sms_verify_code);
        newPasswordEditText = findViewById(R.id.et_new_password);
        confirmPasswordEditText = findViewById(R.id.et_confirm_password);
        sendSmsButton = findViewById(R.id.btn_send_sms_verify_code);
        resetButton = findViewById(R.id.btn_reset);
        clearPhoneButImageView = findViewById(R.id.iv_clear_phone);
        clearSmsCodeButton = findViewById(R.id.iv_clear_sms_verify_code);
        clearNewPasswordButton = findViewById(R.id.iv_clear_new_password);
        checkCodeImageView = findViewById(R.id.iv_verify_code);
        clearCheckCodeButton = findViewById(R.id.iv_clear_verifyCode);
        clearConfirmPasswordButton = findViewById(R.id.iv_clear_confirm_password);
        checkTextView = findViewById(R.id.tv_verify_code_text);

        // Clear buttons start hidden; the text watchers reveal each one once its field has text.
        clearPhoneButImageView.setVisibility(View.INVISIBLE);
        clearCheckCodeButton.setVisibility(View.INVISIBLE);
        clearSmsCodeButton.setVisibility(View.INVISIBLE);
        clearNewPasswordButton.setVisibility(View.INVISIBLE);
        clearConfirmPasswordButton.setVisibility(View.INVISIBLE);


        // A captcha is requested as soon as the views exist, so the image and captchaToken are
        // ready before the user asks for an SMS code.
        loadCaptcha(this);
    }

    @Override
    public void initData() {
        // Every button and clear icon shares the same handleClick, which dispatches on the view
        // id.
        backButton.setOnClickListener(this);
        clearPhoneButImageView.setOnClickListener(this);
        clearSmsCodeButton.setOnClickListener(this);
        clearNewPasswordButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        checkCodeImageView.setOnClickListener(this);
        clearCheckCodeButton.setOnClickListener(this);
        clearConfirmPasswordButton.setOnClickListener(this);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the field hides the button and any non-whitespace text shows it;
                // whitespace-only text leaves it as it was. For example, typing one space into an
                // empty field keeps it hidden (length 1, trimmed length 0), while deleting "a "
                // down to " " keeps it visible.
                if (charSequence.length() == 0) {
                    clearPhoneButImageView.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) clearPhoneButImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        checkCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same visibility rule as the phone field.
                if (charSequence.length() == 0) {
                    clearCheckCodeButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) clearCheckCodeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        smsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    clearSmsCodeButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) clearSmsCodeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    clearNewPasswordButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) clearNewPasswordButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    clearConfirmPasswordButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) clearConfirmPasswordButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.iv_clear_phone:
                phoneEditText.setText("");
                break;
            case R.id.iv_clear_sms_verify_code:
                smsCodeEditText.setText("");
                break;
            case R.id.iv_clear_new_password:
                newPasswordEditText.setText("");
                break;
            case R.id.iv_clear_confirm_password:
                confirmPasswordEditText.setText("");
                break;
            // Tapping the captcha image fetches a new image and a new token.
            case R.id.iv_verify_code:
                loadCaptcha(this);
                break;
            case R.id.iv_clear_verifyCode:
                checkCodeEditText.setText("");
                break;
            case R.id.btn_send_sms_verify_code:
                // Only the phone and the captcha answer are checked here; the phone must also pass
                // CommonUtils.isValidPhone, and each failure shows one toast and returns without a
                // request.
                phoneNumber = phoneEditText.getText().toString().trim();
                checkCode = checkCodeEditText.getText().toString().trim();
                if (CommonUtils.isBlank(phoneNumber)) {
                    ToastUtils2.showShortToast(this, "请输入手机号");
                    return;
                }
                if (!CommonUtils.isValidPhone(phoneNumber)) {
                    ToastUtils2.showShortToast(this, "请输入正确的手机号");
                    return;
                }
                if (CommonUtils.isBlank(checkCode)) {
                    ToastUtils2.showShortToast(this, "请输入校验码");
                    return;
                }
                sendSmsCode(this);
                break;
            case R.id.btn_reset:
                // Checks run in this order and stop at the first failure, so only one toast
                // appears. Beyond blankness, only equality of the two entries is checked; for
                // example, "abc" typed in both password fields passes on to submitReset.
                phoneNumber = phoneEditText.getText().toString().trim();
                checkCode = checkCodeEditText.getText().toString().trim();
                smsCode = smsCodeEditText.getText().toString().trim();
                newPassword = newPasswordEditText.getText().toString().trim();
                confirmPassword = confirmPasswordEditText.getText().toString().trim();
                //请输入手机号
                if (CommonUtils.isBlank(phoneNumber)) {
                    ToastUtils2.showShortToast(this, "请输入手机号");
                    return;
                }
                //请输入正确的手机号
                if (!CommonUtils.isValidPhone(phoneNumber)) {
                    ToastUtils2.showShortToast(this, "请输入正确的手机号");
                    return;
                }
                //请输入校验码
                if (CommonUtils.isBlank(checkCode)) {
                    ToastUtils2.showShortToast(this, "请输入校验码");
                    return;
                }
                //验证码
                if (CommonUtils.isBlank(smsCode)) {
                    ToastUtils2.showShortToast(this, "请输入验证码");
                    return;
                }
                //新密码
                if (CommonUtils.isBlank(newPassword)) {
                    ToastUtils2.showShortToast(this, "请输入6-18位新密码");
                    return;
                }
                //确认密码
                if (CommonUtils.isBlank(confirmPassword)) {
                    ToastUtils2.showShortToast(this, "请再次输入密码");
                    return;
                }
                //密码不一致
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils2.showShortToast(this, "两次输入的密码不一致");
                    return;
                }
                submitReset();
                break;
        }
    }

    public final void submitReset() {
        Map<String, Object> params = new HashMap<>();
        // The phone number and both passwords are AES-encrypted, while the SMS code and device
        // model go as plain values; the captcha answer is not sent with this request.
        params.put("phoneNum", AesUtil.encrypt(phoneNumber));
        params.put("verifyCode", smsCode);
        params.put("usrpwd", AesUtil.encrypt(newPassword));
        params.put("reusrpwd", AesUtil.encrypt(confirmPassword));
        params.put("loginNo", "M001");
        String deviceNo = VersionUtil.getDeviceModel();
        params.put("deviceNo", deviceNo);
        // macValue is the MD5 hex of the plain phone, SMS code, both passwords, "M001", the device
        // model and a fixed suffix, joined without separators in that order. Changing any of these
        // values or their order changes the digest that is sent.
        String macStr = EncryptUtils.encryptMD5ToString(phoneNumber + smsCode + newPassword + confirmPassword + "M001" + deviceNo + "TUxACv1LXQwGV8VZV9wrB5WXSVDHPGSTHACEMeTVT3Y=");
        params.put("macValue", macStr);
        params.put("enc", "1");
        // JsonCallback is used here instead of ProgressJsonCallback, so no loading dialog is shown
        // during the reset request.
        HttpHelper.post(AppConfig.changePwdUrl, params, new JsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                // On "000" the screen closes; otherwise the Base64 ERRORMSG is decoded and shown
                // only when non-empty.
                if ("000".equals(jsonObject.getString("RETURNCODE"))) {
                    ToastUtils2.showShortToast(TraForgetPasswordActivity.this, "重置密码成功");
                    finish();
                } else {
                    String error = Base64Util.decodeToString(jsonObject.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(error)) {
                        ToastUtils2.showShortToast(TraForgetPasswordActivity.this, error);
                    }
                }
            }

            @Override
            public void handleError(JSONObject jsonObject) {
            }
        });
    }

    public final void sendSmsCode(Activity activity) {
        StringBuffer params = new StringBuffer();
        // Values are appended as they are to build the query chkCode, tt2, phoneNum and the fixed
        // type=3; tt2 is the token from the last captcha load.
        params.append("?chkCode=" + checkCode).append("&tt2=" + captchaToken).append("&phoneNum=" + phoneNumber).append("&type=3");
        HttpHelper.get(AppConfig.sendVerifyCodeUrl + params.toString(), new ProgressJsonCallback<String>(activity, "请稍候") {

            @Override
            public void handleSuccess(JSONObject jsonObject) {
                if ("000".equals(jsonObject.getString("RETURNCODE"))) {
                    ToastUtils2.showShortToast(TraForgetPasswordActivity.this, "发送验证码成功");
                    // On success the send button is handed to ResendButtonTimer with 120000L and
                    // 1000L and the timer is started.
                    new ResendButtonTimer(sendSmsButton, 120000L, 1000L).start();
                } else {
                    String error = Base64Util.decodeToString(jsonObject.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(error)) {
                        ToastUtils2.showShortToast(TraForgetPasswordActivity.this, error);
                    }
                }
            }

            @Override
            public void handleError(JSONObject jsonObject) {
                // Any error triggers a captcha reload, so the user gets a fresh image and token
                // before trying again.
                loadCaptcha(TraForgetPasswordActivity.this);
            }
        });
    }

    public final void initTitleBar() {

        this.titleView = findViewById(R.id.head_title);
        this.backButton = findViewById(R.id.head_left);
        ImageView rightImageView = findViewById(R.id.head_right);
        backButton.setImageResource(R.drawable.ic_back_black);
        titleView.setText("重置密码");
    }

    public final void loadCaptcha(Activity activity) {
        StringBuffer sb = new StringBuffer();
        // A random rnd value makes each captcha URL unique, so every tap fetches a new image.
        sb.append("?rnd=" + CommonUtils.randomString());
        HttpHelper.get("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getChkCode.json" + sb.toString(), new ProgressJsonCallback<String>(activity, "请稍候") {

            @Override
            public void handleSuccess(JSONObject jsonObject) {
                // TT2 is written to AppConfig.ownerName and also kept in captchaToken, which is
                // the copy sendSmsCode reads.
                AppConfig.ownerName = jsonObject.getString("TT2");
                captchaToken = jsonObject.getString("TT2");
                String chkimg = jsonObject.getString("CHKIMG");
                String chkInfo = jsonObject.getString("CHKINFO");
                // CHKIMG is a Base64 image; it is decoded to a Bitmap and scaled to the image
                // view's current width and height.
                Bitmap captchaBitmap = CommonUtils.decodeBase64Bitmap(chkimg);
                Logger.log(captchaBitmap.toString());
                captchaBitmap = CommonUtils.scaleBitmap(captchaBitmap, checkCodeImageView.getWidth(), checkCodeImageView.getHeight());
                checkCodeImageView.setImageBitmap(captchaBitmap);
                checkTextView.setVisibility(View.VISIBLE);
                // CHKINFO is Base64 text; it is decoded and shown after an asterisk in the hint
                // label, which is made visible here.
                String chkStr = "*" + Base64Util.decodeToString(chkInfo);
                checkTextView.setText(chkStr);
            }

            @Override
            public void handleError(JSONObject jsonObject) {
            }
        });
    }
}
