/*
 * loadCaptcha fetches an image code and its token, sendSmsCode sends the typed code with that
 * token to request an SMS, and login posts the SMS code with device data and a digest. A
 * successful login sets the session values in AppConfig, records the user locally and picks the
 * next screen by gesture state. loadVehicles then makes the first bound vehicle current. The phone
 * number and codes are read into fields at click time, and later requests use those fields.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.view.AnimCheckBox;
import com.bs.traTwo.bean.SetCurVehBean;
import com.bs.traTwo.bean.UserInfo;

import app.codec.Base64Util;
import app.data.AesUtil;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ResendButtonTimer;
import app.data.ToastUtils2;
import app.data.UserInfoDao;
import app.data.VersionUtil;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * 短信验证码登录:手机号 + 图片校验码 -> 发送短信验证码 -> 验证码登录,登录结果同密码登录处理。
 */
public class PhoneCodeLoginActivity extends BaseActivity {

    public TextView titleView;
    public ImageView backButton;
    public EditText phoneEditText;
    public EditText checkCodeEditText;
    public EditText smsCodeEditText;
    public ImageView checkCodeImageView;
    public TextView checkTextView;
    public Button sendSmsButton;
    public Button loginButton;
    public AnimCheckBox cbAgreement;
    public TextView tvUserAgreement;
    public TextView tvPrivacyAgreement;

    /**
     * Set from TT2 on each captcha load and sent as tt2 with the SMS request, so it belongs to the
     * image currently shown.
     */
    public String captchaToken;
    /**
     * Captured when a button is clicked; login's callbacks use the phone number from that click
     * even if the field changes later.
     */
    public String phone, checkCode, smsCode;
    public PrefsStore prefsStore;
    public UserInfoDao userInfoDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code_login);
    }

    @Override
    public void initViews() {
        prefsStore = PrefsStore.getInstance(this);
        userInfoDao = new UserInfoDao();
        titleView = findViewById(R.id.head_title);
        backButton = findViewById(R.id.head_left);
        backButton.setImageResource(R.drawable.ic_back_black);
        titleView.setText("验证码登录");
        phoneEditText = findViewById(R.id.et_input_phone);
        checkCodeEditText = findViewById(R.id.et_input_verifyCode);
        smsCodeEditText = findViewById(R.id.et_input_sms_verify_code);
        checkCodeImageView = findViewById(R.id.iv_verify_code);
        checkTextView = findViewById(R.id.tv_verify_code_text);
        sendSmsButton = findViewById(R.id.btn_send_sms_verify_code);
        loginButton = findViewById(R.id.btn_login);
        cbAgreement = findViewById(R.id.cb_thinking_data_analysis);
        tvUserAgreement = findViewById(R.id.tv_userAgreement);
        tvPrivacyAgreement = findViewById(R.id.tv_privacyAgreement);
        // Prefills the phone number saved by the last successful login.
        String savedPhone = prefsStore.get(PrefKeys.loginPhone);
        if (!CommonUtils.isBlank(savedPhone)) {
            phoneEditText.setText(savedPhone);
        }
        // A captcha is fetched as soon as the views exist, so one is ready before any send.
        loadCaptcha();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        checkCodeImageView.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyAgreement.setOnClickListener(this);
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.iv_verify_code:
                // Tapping the image fetches a new code and token.
                loadCaptcha();
                break;
            case R.id.btn_send_sms_verify_code:
                phone = phoneEditText.getText().toString().trim();
                checkCode = checkCodeEditText.getText().toString().trim();
                // The checks run in order and stop at the first failure: empty phone number,
                // invalid phone number, empty code.
                if (CommonUtils.isBlank(phone)) {
                    ToastUtils2.showShortToast(this, "请输入手机号");
                } else if (!CommonUtils.isValidPhone(phone)) {
                    ToastUtils2.showShortToast(this, "请输入正确的手机号");
                } else if (CommonUtils.isBlank(checkCode)) {
                    ToastUtils2.showShortToast(this, "请输入校验码");
                } else {
                    sendSmsCode();
                }
                break;
            case R.id.btn_login:
                phone = phoneEditText.getText().toString().trim();
                smsCode = smsCodeEditText.getText().toString().trim();
                if (CommonUtils.isBlank(phone)) {
                    ToastUtils2.showShortToast(this, "请输入手机号");
                } else if (!CommonUtils.isValidPhone(phone)) {
                    ToastUtils2.showShortToast(this, "请输入正确的手机号");
                } else if (CommonUtils.isBlank(smsCode)) {
                    ToastUtils2.showShortToast(this, "请输入验证码");
                } else if (!cbAgreement.isChecked()) {
                    ToastUtils2.showShortToast(this, "请认真阅读《用户协议》和《隐私政策》");
                } else {
                    login();
                }
                break;
            case R.id.tv_userAgreement:
                // Only title and url are passed, so WebActivity loads the page without extra query
                // parameters.
                Intent yinsi = new Intent(this, WebActivity.class);
                yinsi.putExtra("title", "用户协议");
                yinsi.putExtra("url", "https://portal.example/124/useragreement.html");
                startActivity(yinsi);
                break;
            case R.id.tv_privacyAgreement:
                Intent xieyi = new Intent(this, WebActivity.class);
                xieyi.putExtra("title", "隐私政策");
                xieyi.putExtra("url", "https://portal.example/124/ysxy.html");
                startActivity(xieyi);
                break;
        }
    }

    public final void loadCaptcha() {
        // rnd is new on each call, so every request has a distinct address and no cached image is
        // reused.
        String url = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getChkCode.json?rnd=" + CommonUtils.randomString();
        HttpHelper.get(url, new ProgressJsonCallback<String>(this, "请稍候") {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                captchaToken = jsonObject.getString("TT2");
                // CHKIMG holds a Base64 image, which is then scaled to the image view's current
                // size.
                Bitmap captchaBitmap = CommonUtils.decodeBase64Bitmap(jsonObject.getString("CHKIMG"));
                captchaBitmap = CommonUtils.scaleBitmap(captchaBitmap, checkCodeImageView.getWidth(), checkCodeImageView.getHeight());
                checkCodeImageView.setImageBitmap(captchaBitmap);
                checkTextView.setVisibility(View.VISIBLE);
                // CHKINFO is Base64 text, shown under the image with a leading *.
                checkTextView.setText("*" + Base64Util.decodeToString(jsonObject.getString("CHKINFO")));
            }

            @Override
            public void handleError(JSONObject jsonObject) {
            }
        });
    }

    public final void sendSmsCode() {
        // type is always 2; the phone number and code are the ones read at the click.
        String params = "?chkCode=" + checkCode + "&tt2=" + captchaToken + "&phoneNum=" + phone + "&type=2";
        HttpHelper.get(AppConfig.sendVerifyCodeUrl + params, new ProgressJsonCallback<String>(this, "请稍候") {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                ToastUtils2.showShortToast(PhoneCodeLoginActivity.this, "发送验证码成功");
                // Locks the send button for 120000 ms (2 minutes), ticking every 1000 ms.
                new ResendButtonTimer(sendSmsButton, 120000L, 1000L).start();
            }

            @Override
            public void handleError(JSONObject jsonObject) {
                // A failed send fetches a new captcha and token, so the next try uses fresh
                // values.
                loadCaptcha();
            }
        });
    }

    public final void login() {
        String deviceId = DeviceUtils.getAndroidID();
        String deviceNo = VersionUtil.getDeviceModel();
        // These are the local records for this phone number; the first one's gesture flag is sent
        // if it is present.
        final List<UserInfo> userInfos = userInfoDao.findUserInfoWhere(UserInfo.class, WhereBuilder.b("phone", "=", phone));
        // Example: with no local record, or a record whose flag is empty, "0" is sent.
        String gesResetState = "0";
        if (ObjectUtils.isNotEmpty(userInfos) && ObjectUtils.isNotEmpty(userInfos.get(0).getIsOpenGesture())) {
            gesResetState = userInfos.get(0).getIsOpenGesture();
        }
        Map<String, Object> params = new HashMap<>();
        // Only the phone number is encrypted in the request; enc "1" is sent with it.
        params.put("phoneNum", AesUtil.encrypt(phone));
        params.put("verifyCode", smsCode);
        params.put("loginNo", "M001");
        params.put("deviceNo", deviceNo);
        params.put("deviceId", deviceId);
        params.put("gesResetState", gesResetState);
        // The digest is an MD5 over the plain phone number, SMS code, login number, device model,
        // device id and gesture flag in this order, followed by a fixed suffix; changing any value
        // or the order changes the digest.
        params.put("macValue", EncryptUtils.encryptMD5ToString(phone + smsCode + "M001" + deviceNo + deviceId + gesResetState + "TUhSLn5VCGrKY6RIK9igB4LLHIQKAHCRBWPKRfYCT1W="));
        params.put("enc", "1");
        params.put("deviceType", "Android");

        HttpHelper.post(AppConfig.loginUrl, params, new ProgressJsonCallback(this, "登录中...") {
            @Override
            public void handleSuccess(JSONObject response) {
                // usrtt2 becomes AppConfig.plateNumber, the token that later requests send as tt2,
                // including loadVehicles below.
                AppConfig.plateNumber = response.getString("usrtt2");
                AppConfig.sessionToken = response.getString("gestureToken");
                String gestureState = response.getString("gestureState");
                // Saved for the prefill on the next visit.
                prefsStore.put(PrefKeys.loginPhone, phone);
                ToastUtils2.showShortToast(PhoneCodeLoginActivity.this, "登录成功");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                // A record is added only when none exists; an existing record keeps its old
                // gesture flag.
                if (ObjectUtils.isEmpty(userInfos)) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setIsOpenGesture(gestureState);
                    userInfo.setPhone(phone);
                    userInfoDao.replaceUserInfo(userInfo);
                }
                // Example: gestureState "0" with noHintAgain unset opens gesture setup in mode
                // "0"; gestureState "1" posts REFRESH_GESTURE_STATUE and opens LoginActivity; "0"
                // with noHintAgain "1" opens LoginActivity without a post.
                if ("0".equals(gestureState) && !"1".equals(prefsStore.get(PrefKeys.noHintAgain))) {
                    Bundle b = new Bundle();
                    b.putString("gestureMode", "0");
                    b.putString("phone", phone);
                    // The phone number goes in the bundle so gesture setup knows which account it
                    // is for.
                    navigateTo(SettingGestureActivity.class, b);
                } else {
                    if (!"0".equals(gestureState)) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_GESTURE_STATUE));
                    }
                    navigateTo(LoginActivity.class);
                }
                // Runs after navigating; this screen is not finished, so its callbacks still run.
                loadVehicles();
            }

            @Override
            public void handleError(JSONObject error) {
            }
        });
    }

    // 获取车辆列表并将第一辆设为当前车辆
    public final void loadVehicles() {
        Map<String, Object> params = new HashMap<>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehListUrl, params, new ProgressJsonCallback(this, "加载中...") {
            @Override
            public void handleSuccess(JSONObject response) {
                // LIST is a JSON array held as text; if it is null or empty, the current vehicle
                // is left unchanged.
                JSONArray jsonArray = JSON.parseArray(response.getString("LIST"));
                if (jsonArray != null && jsonArray.size() > 0) {
                    Map<String, Object> params = new HashMap<>();
                    // The first vehicle in the list becomes the current one.
                    params.put("bindid", jsonArray.getJSONObject(0).getString("BINDID"));
                    params.put("tt2", AppConfig.plateNumber);
                    HttpHelper.post(AppConfig.setCurVehUrl, params, new ProgressJsonCallback(PhoneCodeLoginActivity.this, "加载中...") {
                        @Override
                        public void handleSuccess(JSONObject response) {
                            // The fastjson object is turned back into text, which Gson reads into
                            // SetCurVehBean.
                            SetCurVehBean setCurVehBean = new Gson().fromJson(response.toString(), SetCurVehBean.class);
                            prefsStore.put(PrefKeys.currentVehicleBindId, setCurVehBean.getBINDID());
                            prefsStore.put(PrefKeys.owner, setCurVehBean.getOWNER());
                            prefsStore.put(PrefKeys.isOwnCar, setCurVehBean.getNEXUS());
                            // Only in the flowMain vehicle mode is the selected plate reset to the
                            // login token and vehicleMode set to 0.
                            if (PrefKeys.flowMain.equals(prefsStore.get(PrefKeys.vehicleMode))) {
                                AppConfig.selectedPlate = AppConfig.plateNumber;
                                AppConfig.vehicleMode = 0;
                            }
                            // A second REFRESH_H5, after the one sent at login, so the pages see
                            // the new current vehicle.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                        }

                        @Override
                        public void handleError(JSONObject error) {
                        }
                    });
                }
            }

            @Override
            public void handleError(JSONObject error) {
            }
        });
    }
}
