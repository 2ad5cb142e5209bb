/*
 * Collects a company's credit code, vehicle manager name, ID number and phone number, checks them,
 * and then either asks the server for an SMS code or opens IllegalIdCertActivity with the entered
 * values. Both buttons copy the input boxes into instance fields, and sendSmsCode reads those
 * fields, so the send branch must fill them before it calls sendSmsCode. A successful send stores
 * codemac, enables the next button and starts a resend timer; the stored codeMac then travels in
 * the intent. When certType from preferences is "2", an SMS code is required before moving on. The
 * screen registers on EventBus in onCreate, unregisters in onDestroy, and closes itself when an
 * ILLEGAL_BOOK_SUCCESS event arrives.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.R;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ResendButtonTimer;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LegalPersonBookActivity extends BaseActivity {
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.ly_smscode)
    public LinearLayout lySmscode;
    @BindView(R.id.ly_smscode_view)
    public View lySmscodeView;
    @BindView(R.id.bt_next)
    public Button btNext;
    @BindView(R.id.et_tongyixinyong)
    public EditText etTongyixinyong;
    @BindView(R.id.et_ManagerName)
    public EditText etManagerName;
    @BindView(R.id.et_IDcard)
    public EditText etIdCard;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_smsCode)
    public EditText etSmsCode;
    @BindView(R.id.bt_sendSmscode)
    public Button btSendSmscode;
    @BindView(R.id.hint)
    public TextView hint;
    @BindView(R.id.ll_content)
    public LinearLayout ll_content;


    /**
     * 身份证号码
     */
    public String idCardNo;
    /**
     * 手机号码
     */
    public String phone;
    /**
     * 发送验证码后返回的 codemac
     */
    public String codeMac = "";
    /**
     * smsCode is read only by the next button; bindId and certType are loaded from preferences in
     * initViews.
     */
    public String smsCode, bindId, certType;
    public PrefsStore prefStore;
    public String creditCode;
    /**
     * Holds the Base64-encoded form of the typed name, not the raw text, and this encoded value is
     * what goes to the server and into the intent.
     */
    public String managerName;

    /**
     * Loads certType, which decides whether an SMS code is required, and bindId, which is sent as
     * the bindid request parameter.
     */
    @Override
    public void initViews() {
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.icon_back);
        headTitle.setText("网上预约处理违法");
        ButterKnife.bind(this);
        prefStore = PrefsStore.getInstance(this);
        certType = prefStore.get(PrefKeys.certType);
        prefStore.get(PrefKeys.userName);
        bindId = prefStore.get(PrefKeys.currentVehicleBindId);
        prefStore.get(PrefKeys.userPhone);
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleClick(View view) {
    }


    /**
     * Posts the values the send-button branch just stored, plus the configured plate number. The
     * hint is hidden first so that it only reappears after a successful send.
     */
    public final void sendSmsCode() {

        hint.setVisibility(View.GONE);

        Map<String, Object> params = new HashMap<>();
        params.put("bindid", bindId);
        params.put("phoneno", phone);
        params.put("idNumKey", idCardNo);
        params.put("xinyonCode", creditCode);
        params.put("vehMgrName", managerName);
        params.put("tt2", AppConfig.plateNumber);

        HttpHelper.post(AppConfig.jsSendVerifyUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject data) {
                // Only return code "000" counts as success; any other code shows a failure toast
                // and leaves codeMac and the next button as they were.
                if ("000".equals(data.getString("RETURNCODE"))) {
                    codeMac = data.getString("codemac");
                    btNext.setEnabled(true);
                    btNext.setBackgroundResource(R.drawable.bt_bg);
                    // The timer on the send button gets 120 * 1000 = 120000 and 1000 as its
                    // arguments.
                    new ResendButtonTimer(btSendSmscode, 120 * 1000, 1000).start();
                    // A missing remainCnt key gives null, which ObjectUtils.isEmpty treats as
                    // empty, so no toast is shown.
                    if (!ObjectUtils.isEmpty(data.getString("remainCnt"))) {
                        ToastUtils2.showShortToast(LegalPersonBookActivity.this, "今日还可发送短信" + data.getString("remainCnt") + "次");
                    }
                    hint.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils2.showShortToast(LegalPersonBookActivity.this, "发送验证码失败");
                }
            }

            @Override
            public void handleError(JSONObject data) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_person_book);
        ButterKnife.bind(this);
        // Pairs with the unregister call in onDestroy, so events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on whichever thread posts the event. Only ILLEGAL_BOOK_SUCCESS is
     * handled; every other event type falls through and does nothing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case ILLEGAL_BOOK_SUCCESS:
                finish();
                break;
        }
    }

    /**
     * Receives clicks through the listeners that the generated binding class attaches; the view id
     * picks the branch.
     */
    @OnClick({R.id.head_left, R.id.head_right,R.id.bt_next, R.id.bt_sendSmscode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                break;
            case R.id.bt_next:
                creditCode = etTongyixinyong.getText().toString().trim();
                // The name is encoded before the empty check runs, so that check sees the encoded
                // value.
                managerName = Base64Util.encodeString(etManagerName.getText().toString().trim());
                idCardNo = etIdCard.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                smsCode = etSmsCode.getText().toString().trim();
                // The checks run in a fixed order, and the first one that fails shows a toast and
                // breaks out of the switch, so no intent is started.
                if (ObjectUtils.isEmpty(creditCode)) {
                    showLongToast("请输入统一社会信用代码");
                    break;
                }
                if (ObjectUtils.isEmpty(managerName)) {
                    showLongToast("请输入单位车辆管理员姓名");
                    break;
                }
                if (ObjectUtils.isEmpty(idCardNo)) {
                    showLongToast("请输入管理人驾驶证号");
                    break;
                }
                // An ID number passes if it matches either the 15-character or the 18-character
                // format.
                if (!RegexUtils.isIDCard15(idCardNo) && !RegexUtils.isIDCard18(idCardNo)) {
                    showLongToast("请输入正确的身份证号码");
                    break;
                }
                if (!CommonUtils.isValidPhone(phone)) {
                    showLongToast("请输入正确的手机号");
                    break;
                }
                // certType comes from preferences; a key that was never stored reads as null and
                // counts as not "2".
                if("2".equals(certType)){
                    // With certType "2", an empty SMS code blocks navigation; for example, a code
                    // of "" shows the toast and starts no activity.
                    if (!ObjectUtils.isEmpty(smsCode)) {
                        Intent intent = new Intent(LegalPersonBookActivity.this, IllegalIdCertActivity.class);
                        intent.putExtra("tongyixinyong", creditCode);
                        intent.putExtra("managerName", managerName);
                        intent.putExtra("identifyNum", idCardNo);
                        intent.putExtra("phone", phone);
                        intent.putExtra("smsCode", smsCode);
                        intent.putExtra("codemac", codeMac);
                        startActivity(intent);
                    } else {
                        showLongToast("请输入短信验证码");
                        break;
                    }
                }else{
                    // For any other certType, smsCode is not checked, so smsCode and codemac may
                    // be empty in the extras, and codemac stays "" if no send has succeeded.
                    Intent intent = new Intent(LegalPersonBookActivity.this, IllegalIdCertActivity.class);
                    intent.putExtra("tongyixinyong", creditCode);
                    intent.putExtra("managerName", managerName);
                    intent.putExtra("identifyNum", idCardNo);
                    intent.putExtra("phone", phone);
                    intent.putExtra("smsCode", smsCode);
                    intent.putExtra("codemac", codeMac);
                    startActivity(intent);
                }


                break;
            case R.id.bt_sendSmscode:
                // Repeats the next-button checks except the one for the SMS code, and writes the
                // fields that sendSmsCode reads.
                creditCode = etTongyixinyong.getText().toString().trim();
                managerName = Base64Util.encodeString(etManagerName.getText().toString().trim());
                idCardNo = etIdCard.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                if (ObjectUtils.isEmpty(creditCode)) {
                    showLongToast("请输入统一社会信用代码");
                    break;
                }
                if (ObjectUtils.isEmpty(managerName)) {
                    showLongToast("请输入单位车辆管理员姓名");
                    break;
                }
                if (ObjectUtils.isEmpty(idCardNo)) {
                    showLongToast("请输入管理人驾驶证号");
                    break;
                }
                if (!RegexUtils.isIDCard15(idCardNo) && !RegexUtils.isIDCard18(idCardNo)) {
                    showLongToast("请输入正确的身份证号码");
                    break;
                }

                if (!CommonUtils.isValidPhone(phone)) {
                    showLongToast("请输入正确的手机号");
                    break;
                }

                sendSmsCode();
                break;

            default:
        }
    }
}
