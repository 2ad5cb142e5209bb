/*
 * Popup that collects a violation-review request: the user picks one of two mutually exclusive
 * reasons, enters the last six digits of an ID card, a phone number, an SMS code and a picture
 * code, then submits. The constructor reads the bound vehicle and the picture-code mode from
 * PrefsStore and fetches a first picture code. loadPicCode stores CHKINFO and the shared
 * AppConfig.imgTt2 token, which submitIllegalReview later sends with the typed code.
 * requestSmsCode sets codeMac, and the submit includes it only when it is non-empty. A failed or
 * rejected submit fetches a new picture code; a success stores the bill date and number, posts an
 * event and opens the success screen.
 */
package com.bs.tra.popUpWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.view.AnimCheckBox;
import com.bs.traTwo.activity.IllegalReviewSuccessActivity;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;
import app.ui.popup.BasePopup;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 功 能：违章-申请违章复核
 */
public class IllegalReviewPop extends BasePopup {

    @BindView(R.id.img_finish)
    public ImageView imgFinish;
    @BindView(R.id.ac_veh_num_error)
    public AnimCheckBox acVehNumError;
    @BindView(R.id.ac_repeat)
    public AnimCheckBox acRepeat;
    @BindView(R.id.et_idcard)
    public EditText etIdcard;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_sms_code)
    public EditText etSmsCode;
    @BindView(R.id.bt_send_smscode)
    public Button btSendSmscode;
    @BindView(R.id.et_pic_code)
    public EditText etPicCode;
    @BindView(R.id.bt_pic_smscode)
    public ImageView btPicSmscode;
    @BindView(R.id.ly_pic_code)
    public LinearLayout lyPicCode;
    @BindView(R.id.ly_cert)
    public LinearLayout lyCert;
    @BindView(R.id.bt_commit)
    public Button btCommit;
    public Activity hostActivity;
    public String reason;
    public String idCardNum;
    public String phoneNum;
    /**
     * Starts empty so submitIllegalReview leaves out "codemac" until requestSmsCode has stored a
     * non-empty value from the server.
     */
    public String codeMac = "";
    public String smsCode;
    public PrefsStore preferences;
    /**
     * Read once in the constructor, so a vehicle binding changed later in preferences is not seen
     * by an open popup.
     */
    public String bindId;
    public String picCodeMode;//是否需要图形验证码:0否；1是
    /**
     * Base64 text from the latest picture-code response; decoded, it becomes the input hint and
     * the toast shown when the picture code is left empty. It is null until the first load
     * returns.
     */
    public String chkInfo; // 图形验证码 txt
    public String picCode; //图形验证码

    /**
     * Preferences are read before any view is touched; lyPicCode is used right after super
     * returns, so the views must already be bound by then.
     */
    public IllegalReviewPop(Activity activity) {
        super(activity);
        this.hostActivity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        preferences = PrefsStore.getInstance(hostActivity);
        bindId = preferences.get(PrefKeys.currentVehicleBindId);
        picCodeMode = preferences.get(PrefKeys.picCodeMode);
        if ("1".equals(picCodeMode)) {
            lyPicCode.setVisibility(View.VISIBLE);
            loadPicCode();
        } else {
            lyPicCode.setVisibility(View.VISIBLE);
            loadPicCode();
        }
    }

    /**
     * One handler for four views; the text fields are read again on every click, so edits made
     * after the SMS request are picked up by the submit.
     */
    @OnClick({R.id.bt_send_smscode, R.id.img_finish, R.id.bt_commit, R.id.bt_pic_smscode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send_smscode://发送一次性验证码
                phoneNum = etPhone.getText().toString().trim();
                idCardNum = etIdcard.getText().toString().trim();
                // Only presence and length are checked: "12345X" passes, while "1234" is rejected
                // before any request is sent.
                if (ObjectUtils.isEmpty(idCardNum) || idCardNum.length() != 6) {
                    ToastUtils2.showShortToast(hostActivity, "请输入身份证号码后6位");
                    return;
                }
                if (!CommonUtils.isValidPhone(phoneNum)) {
                    ToastUtils2.showShortToast(hostActivity, "请输入正确的手机号");
                    return;
                }

                requestSmsCode();

                break;
            case R.id.img_finish:
            /*取消本次操作*/
                dismiss();
                break;
            case R.id.bt_commit:
            /*提交申请*/
                idCardNum = etIdcard.getText().toString().trim();
                smsCode = etSmsCode.getText().toString().trim();
                picCode = etPicCode.getText().toString().trim();
                // A reason is required. bindViews keeps the two boxes exclusive, so at most one is
                // checked here and submitIllegalReview only has to test one of them.
                if (!acVehNumError.isChecked() && !acRepeat.isChecked()) {
                    ToastUtils2.showShortToast(hostActivity, "请选择复核原因");
                    return;
                }

                // An empty picture code stops the submit and shows the decoded CHKINFO text
                // instead; the SMS code is passed on exactly as typed.
                if (ObjectUtils.isEmpty(picCode)) {
                    ToastUtils2.showShortToast(hostActivity, Base64Util.decodeToString(chkInfo));
                } else {
                    submitIllegalReview();
                }
                break;
            case R.id.bt_pic_smscode:
                loadPicCode();
                break;
        }
    }

    /**
     * Fetches a new picture code with a fresh random rnd query value on each call. On success it
     * stores the token, clears the old answer, decodes and scales the Base64 image into the image
     * view, and sets the hint.
     */
    public final void loadPicCode() {
        String url = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getChkCode.json" + new StringBuffer()
                .append("?rnd=" + CommonUtils.randomString());
        HttpHelper.get(url, new JsonCallback<String>(hostActivity) {
            @Override
            public void handleSuccess(JSONObject result) {
                // Kept in the shared AppConfig.imgTt2 so submitIllegalReview can send it with the
                // typed code; every reload replaces it, so the value sent always comes from the
                // latest image.
                AppConfig.imgTt2 = result.getString("TT2");
                String chkImg = result.getString("CHKIMG");
                chkInfo = result.getString("CHKINFO");
                Logger.log("CHKIMG=" + Base64Util.encodeString(chkImg));
                Logger.log("TT2=" + AppConfig.imgTt2);
                String pos = "success:" + Base64Util.decodeToString(chkInfo);

                // Clears the answer typed for the previous image.
                etPicCode.setText("");
                Bitmap bitmap = CommonUtils.decodeBase64Bitmap(chkImg);
                Logger.log(bitmap.toString());
                // Scaled to the image view's size at the moment the response arrives.
                bitmap = CommonUtils.scaleBitmap(bitmap, btPicSmscode.getWidth(), btPicSmscode.getHeight());
                btPicSmscode.setImageBitmap(bitmap);
                etPicCode.setHint(Base64Util.decodeToString(chkInfo));
            }

            // Errors are ignored, so the previous image, hint and chkInfo stay as they were.
            @Override
            public void handleError(JSONObject result) {
            }
        });
    }

    /**
     * Builds the review form: the plate-number reason when that box is checked, otherwise the
     * repeat-entry reason; the violation ids from preferences; the ID digits; and the SMS code.
     * Picture-code fields and codemac are added only when they are non-empty, and the plate token
     * goes in as tt2.
     */
    public final void submitIllegalReview() {
        if (acVehNumError.isChecked()) {
            reason = "违法行为车辆号牌号码录入有误";
        } else {
            reason = "违法行为重复录入";
        }
        String vioIds = preferences.get(PrefKeys.illegalReviewViolationIds);
        Map<String, Object> map = new HashMap<>();
        map.put("vioIDS", vioIds);
        map.put("reason", reason);
        map.put("idnum", idCardNum);
        map.put("phonemsg", smsCode);
        if (ObjectUtils.isNotEmpty(picCode)) {
            map.put("imgCode", picCode);
            map.put("imgTt2", AppConfig.imgTt2);
            map.put("checkStyle", "2");
        }
        if (ObjectUtils.isNotEmpty(codeMac)) {
            map.put("codemac", codeMac);
        }
        map.put("tt2", AppConfig.plateNumber);
        // A transport error and a RETURNCODE other than "000" both reload the picture code, so
        // each new attempt uses a fresh image.
        HttpHelper.post(AppConfig.fhOprSubUrl, map, new ProgressJsonCallback(activity, "请稍候...") {

            @Override
            public void handleError(JSONObject result) {
                loadPicCode();
            }

            @Override
            public void handleSuccess(JSONObject result) {
                // BILLDATE and BILLNO are saved before ILLEGAL_RECIEW_SUCCESS is posted, so they
                // are already stored when the event is delivered.
                if ("000".equals(result.getString("RETURNCODE"))) {
                    ToastUtils2.showShortToast(hostActivity, "申请成功");
                    String billDate = result.getString("BILLDATE");
                    String billNo = result.getString("BILLNO");
                    preferences.put(PrefKeys.illegalReviewBillDate, billDate);
                    preferences.put(PrefKeys.illegalReviewBillNo, billNo);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.ILLEGAL_RECIEW_SUCCESS));
                    Intent intent = new Intent(hostActivity, IllegalReviewSuccessActivity.class);
                    IllegalReviewPop.this.context.startActivity(intent);
                    IllegalReviewPop.this.dismiss();
                } else {
                    loadPicCode();
                    // ERRORMSG arrives Base64-encoded; if it decodes to empty text, no toast is
                    // shown.
                    String errorMsg = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(hostActivity, errorMsg);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_violation_review;
    }

    /**
     * Binds the views, then makes the reason boxes exclusive. Checking one unchecks the other,
     * while unchecking changes nothing, so both can end up unchecked.
     */
    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
        acVehNumError.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AnimCheckBox animCheckBox, boolean isChecked) {
                if (isChecked) {
                    acRepeat.setChecked(!isChecked);
                }
            }
        });
        acRepeat.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AnimCheckBox animCheckBox, boolean isChecked) {
                if (isChecked) {
                    acVehNumError.setChecked(!isChecked);
                }
            }
        });
    }

    /**
     * Sends bindId, the six ID digits, the phone number, the plate token and buzzType "4". Only a
     * "000" reply stores codemac; failures and transport errors leave codeMac as it was.
     */
    public final void requestSmsCode() {
        Map<String, Object> param = new HashMap<>();
        param.put("bindid", bindId);
        param.put("idNumKey", idCardNum);
        param.put("phoneno", phoneNum);
        param.put("tt2", AppConfig.plateNumber);
        param.put("buzzType", "4");//4 违法复核验证码验证类型
        HttpHelper.post(AppConfig.codeSendVerifyUrl, param, new ProgressJsonCallback(activity, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject result) {
                if ("000".equals(result.getString("RETURNCODE"))) {
                    // A later successful request overwrites this, so the submit carries the most
                    // recent codemac.
                    codeMac = result.getString("codemac");
                    ToastUtils2.showShortToast(hostActivity, "获取验证码成功");
                } else {
                    ToastUtils2.showShortToast(hostActivity, "发送验证码失败");
                }
            }

            @Override
            public void handleError(JSONObject result) {
            }
        });
    }
}
