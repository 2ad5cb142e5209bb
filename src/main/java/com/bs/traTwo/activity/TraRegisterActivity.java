/*
 * Registers a new account from a phone number, a verification code and a password. Opening the
 * screen fetches a check-code image along with a tt2 token. Requesting a verification code sends
 * the typed check code, that tt2 and the phone number. The register button checks every field
 * before posting the AES-encrypted phone and passwords with an MD5 check value. The fields
 * phoneNum, chkCode, verifyCode, password, rePassword and tt2 are shared between the click handler
 * and the request methods, so each is refreshed from its input just before a request reads it.
 */
package com.bs.traTwo.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.bs.tra.activity.WebActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.view.AnimCheckBox;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.ResendButtonTimer;
import app.data.AesUtil;
import app.data.ToastUtils2;
import app.data.VersionUtil;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Each clear icon is hidden while its input is empty and appears once the input holds non-blank
 * text; clicking the icon empties that input.
 */
public class TraRegisterActivity extends BaseActivity {

    /**
     * Trimmed copies of the inputs, captured in handleClick and read by register and
     * sendVerifyCode; they hold old values until the matching button is pressed again.
     */
    public String phoneNum;
    public String verifyCode;
    public String password;
    public String rePassword;

    public TextView titleText;
    public ImageView backButton;
    public EditText phoneInput;
    public EditText chkCodeInput;
    public EditText verifyCodeInput;
    public EditText passwordInput;
    public EditText rePasswordInput;
    public Button registerButton;
    public ImageView clearPhoneButton;
    public ImageView clearVerifyCodeButton;
    public ImageView clearPasswordButton;
    public ImageView clearRePasswordButton;
    public Button codeButton;
    public ImageView chkImageView;
    public ImageView clearChkCodeButton;
    public TextView chkInfoText;
    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public AnimCheckBox agreeCheckBox;
    /**
     * Typed check code, captured on both the send-code and the register click.
     */
    public String chkCode;
    /**
     * Token returned with the latest check-code image; sendVerifyCode sends it back with the typed
     * check code, and every successful loadChkCode replaces it.
     */
    public String tt2;

    /**
     * Only sets the layout; view lookups and listener wiring are done in initViews and initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tra_register);
    }

    /**
     * Looks up every view, hides all clear icons because the inputs start empty, then requests the
     * first check-code image. initTitleBar runs first because it assigns backButton, which
     * initData later registers for clicks.
     */
    @Override
    public void initViews() {
        initTitleBar();

        phoneInput = (EditText) findViewById(R.id.phone_input);
        chkCodeInput = (EditText) findViewById(R.id.chk_code_input);
        verifyCodeInput = (EditText) findViewById(R.id.verify_code_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        rePasswordInput = (EditText) findViewById(R.id.re_password_input);
        codeButton = (Button) findViewById(R.id.code_btn);
        registerButton = (Button) findViewById(R.id.register_btn);
        clearPhoneButton = (ImageView) findViewById(R.id.clear_phone_button);
        clearVerifyCodeButton = (ImageView) findViewById(R.id.clear_verify_code_button);
        clearPasswordButton = (ImageView) findViewById(R.id.clear_password_button);
        clearRePasswordButton = (ImageView) findViewById(R.id.clear_re_password_button);

        chkImageView = (ImageView) findViewById(R.id.chk_code_image);
        clearChkCodeButton = (ImageView) findViewById(R.id.clear_chk_code_button);
        agreeCheckBox = (AnimCheckBox)findViewById(R.id.agree_cb);

        chkInfoText = (TextView) findViewById(R.id.chk_info_text);
        userAgreementText = (TextView) findViewById(R.id.user_agreement);
        privacyPolicyText = (TextView) findViewById(R.id.privacy_policy);

        clearPhoneButton.setVisibility(View.INVISIBLE);
        clearChkCodeButton.setVisibility(View.INVISIBLE);
        clearVerifyCodeButton.setVisibility(View.INVISIBLE);
        clearPasswordButton.setVisibility(View.INVISIBLE);
        clearRePasswordButton.setVisibility(View.INVISIBLE);

        loadChkCode(TraRegisterActivity.this);
    }

    /**
     * Registers this activity as click listener for the buttons and icons, and attaches one text
     * watcher per input to toggle that input's clear icon. Every field used here is assigned in
     * initViews, so initViews must have run first or these calls fail on null.
     */
    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearVerifyCodeButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        chkImageView.setOnClickListener(this);
        clearChkCodeButton.setOnClickListener(this);
        clearRePasswordButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Two separate checks: empty text hides the icon and text with a non-blank
                // character shows it. Whitespace-only text matches neither, so the icon keeps its
                // previous state; e.g. typing one space into an empty field leaves it hidden,
                // while deleting "a" from " a" leaves it visible.
                if (charSequence.length() == 0) {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same show/hide rule as the phone watcher, applied to the check-code clear icon.
        chkCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    clearChkCodeButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) {
                    clearChkCodeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    clearVerifyCodeButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) {
                    clearVerifyCodeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    clearPasswordButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rePasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    clearRePasswordButton.setVisibility(View.INVISIBLE);
                }
                if (charSequence.toString().trim().length() > 0) {
                    clearRePasswordButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Dispatches clicks by view id. The register and send-code branches first re-read and trim the
     * inputs into the shared fields, then stop at the first failed check with a toast, so at most
     * one message appears per click.
     */
    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear_phone_button:
                phoneInput.setText("");
                break;
            case R.id.clear_verify_code_button:
                verifyCodeInput.setText("");
                break;
            case R.id.clear_password_button:
                passwordInput.setText("");
                break;
            case R.id.clear_re_password_button:
                rePasswordInput.setText("");
                break;
            case R.id.clear_chk_code_button:
                chkCodeInput.setText("");
                break;
            case R.id.register_btn:
                phoneNum = phoneInput.getText().toString().trim();
                chkCode = chkCodeInput.getText().toString().trim();
                verifyCode = verifyCodeInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                rePassword = rePasswordInput.getText().toString().trim();


                // Checks run in this order: phone present, phone format, check code, verification
                // code, password, repeated password, passwords equal, agreement ticked; register
                // is called only when all pass. Example: a valid phone with an empty check code
                // shows the check-code prompt even if the passwords also differ.
                if (CommonUtils.isBlank(phoneNum)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请输入手机号");
                    return;
                }
                if (!CommonUtils.isValidPhone(phoneNum)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请输入正确的手机号");
                    return;
                }
                if (CommonUtils.isBlank(chkCode)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请输入校验码");
                    return;
                }
                if (CommonUtils.isBlank(verifyCode)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请输入验证码");
                    return;
                }
                if (CommonUtils.isBlank(password)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请输入6-18位新密码");
                    return;
                }
                if (CommonUtils.isBlank(rePassword)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请再次输入密码");
                    return;
                }
                // Compared after trimming, so "abc " and "abc" count as equal, and the trimmed
                // value is what gets encrypted.
                if (!password.equals(rePassword)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "两次输入的密码不一致");
                    return;
                }
                if(!agreeCheckBox.isChecked()){
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请认真阅读用户协议");
                    return;
                }
                register();

                break;
            // Needs only the phone and check code, because sendVerifyCode sends those together
            // with tt2 from the last loaded image.
            case R.id.code_btn:
                phoneNum = phoneInput.getText().toString().trim();
                chkCode = chkCodeInput.getText().toString().trim();
                if (CommonUtils.isBlank(phoneNum)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请输入手机号");
                    return;
                }
                if (!CommonUtils.isValidPhone(phoneNum)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请输入正确的手机号");
                    return;
                }
                if (CommonUtils.isBlank(chkCode)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "请输入校验码");
                    return;
                }

                sendVerifyCode(TraRegisterActivity.this);
                break;
            // Tapping the image fetches a new one, which also replaces tt2.
            case R.id.chk_code_image:
                loadChkCode(TraRegisterActivity.this);
                break;
            // Both links open WebActivity with a title and a page address passed as extras.
            case R.id.user_agreement:
                Intent intent = new Intent();
                intent.setClass(TraRegisterActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://service.example/124/useragreement.html");
                startActivity(intent);
                break;
            case R.id.privacy_policy:
                Intent intent2 = new Intent();
                intent2.setClass(TraRegisterActivity.this, WebActivity.class);
                intent2.putExtra("title", "隐私政策");
                intent2.putExtra("url", "https://service.example/124/ysxy.html");
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    /**
     * Assigns titleText and backButton, sets the back icon and the title text; initData relies on
     * backButton being set here.
     */
    public final void initTitleBar() {
        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.back_btn);
        ImageView editButton = (ImageView) findViewById(R.id.edit_btn);
        backButton.setImageResource(R.drawable.left);
        titleText.setText("注册");
    }

    /**
     * Posts the registration form. The phone and both passwords go out AES-encrypted with enc set
     * to "1", verifyCode goes as plain text, and macValue is computed from the plaintext values,
     * not the encrypted ones.
     */
    public final void register() {
        String _password = AesUtil.encrypt(password);
        String _rePassword = AesUtil.encrypt(rePassword);
        String _phone = AesUtil.encrypt(phoneNum);
        String loginNo = "M001";
        // macValue concatenates phoneNum, verifyCode, password, rePassword, loginNo, deviceNo and
        // then a fixed constant in that order; reordering, adding or changing any of these changes
        // the digest.
        String deviceNo = VersionUtil.getDeviceModel();
        // 各字段与设备号拼接后取MD5作为校验值
        String macValue = EncryptUtils.encryptMD5ToString(phoneNum + verifyCode + password + rePassword + loginNo + deviceNo + "TUxACv1LXQwGV8VZV9wrB5WXSVDHPGSTHACEMeTVT3Y=");

        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", _phone);
        params.put("verifyCode", verifyCode);
        params.put("usrpwd", _password);
        params.put("reusrpwd", _rePassword);
        params.put("loginNo", loginNo);
        params.put("deviceNo", deviceNo);
        params.put("macValue", macValue);
        params.put("enc", "1");

        // RETURNCODE "000" means success: a toast is shown and the activity finishes. Any other
        // code shows the Base64-decoded ERRORMSG, but only if it decodes to non-empty text.
        HttpHelper.post(AppConfig.registerUrl, params, new JsonCallback(TraRegisterActivity.this) {
            @Override
            public void handleSuccess(JSONObject jo) {
                String code = jo.getString("RETURNCODE");

                if ("000".equals(code)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "注册成功");
                    finish();
                } else {
                    String errorMsg = Base64Util.decodeToString(jo.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(TraRegisterActivity.this, errorMsg);
                    }
                }
            }

            @Override
            public void handleError(JSONObject jo) {

            }
        });
    }

    /**
     * Requests a new check-code image. The random rnd value makes every request URL different. On
     * success, TT2 is kept both in AppConfig.ownerName and in tt2, the Base64 CHKIMG is decoded
     * and scaled into chkImageView, and CHKINFO is decoded into the hint text.
     */
    public final void loadChkCode(Activity context) {
        String random = CommonUtils.randomString();

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?rnd=" + random);
        String url = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getChkCode.json" + stringBuffer.toString();

        HttpHelper.get(url, new ProgressJsonCallback(context, "请稍候") {
            @Override
            public void handleSuccess(JSONObject jo) {
                AppConfig.ownerName = jo.getString("TT2");
                tt2 = jo.getString("TT2");
                String chkImage = jo.getString("CHKIMG");
                String chkInfo = jo.getString("CHKINFO");
                Bitmap bm = CommonUtils.decodeBase64Bitmap(chkImage);
                Logger.log(bm.toString());
                // Scales to the image view's width and height as they are when the response is
                // handled.
                Bitmap bitmap = CommonUtils.scaleBitmap(bm,chkImageView.getWidth(),chkImageView.getHeight());
                chkImageView.setImageBitmap(bitmap);

                // The hint view is made visible and given the decoded text with a leading "*".
                chkInfoText.setVisibility(View.VISIBLE);
                chkInfoText.setText("*" + Base64Util.decodeToString(chkInfo));
            }

            @Override
            public void handleError(JSONObject jo) {

            }
        });
    }

    /**
     * Asks the server to send a verification code for phoneNum. The query values chkCode, tt2,
     * phoneNum and a fixed type of "1" are appended as raw strings.
     */
    public final void sendVerifyCode(Activity context) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?chkCode=" + chkCode)
                .append("&tt2=" + tt2)
                .append("&phoneNum=" + phoneNum)
                .append("&type=" + "1");
        String url = AppConfig.sendVerifyCodeUrl + stringBuffer.toString();

        HttpHelper.get(url, new ProgressJsonCallback(context, "请稍候") {
            @Override
            public void handleSuccess(JSONObject jo) {
                String code = jo.getString("RETURNCODE");

                if ("000".equals(code)) {
                    ToastUtils2.showShortToast(TraRegisterActivity.this, "发送验证码成功");
                    // On success the send button goes to ResendButtonTimer for 120000 ms with 1000
                    // ms ticks, i.e. 120 one-second steps.
                    new ResendButtonTimer(codeButton, 120000L, 1000L).start();
                } else {
                    String errorMsg = Base64Util.decodeToString(jo.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(TraRegisterActivity.this, errorMsg);
                    }
                }
            }

            @Override
            public void handleError(JSONObject jo) {
                // On an error response a fresh check-code image and tt2 are fetched, so the next
                // attempt pairs a new image with a new token.
                loadChkCode(TraRegisterActivity.this);
            }
        });
    }
}
