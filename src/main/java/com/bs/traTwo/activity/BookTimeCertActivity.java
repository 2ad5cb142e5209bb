/*
 * Collects a phone number, the last six ID digits and an SMS code to confirm a booking whose
 * bindid, dept code, date and time slot arrive as intent extras. Clicks go through onViewClicked,
 * which reads and checks the inputs into fields before it calls sendSmsCode or submitBooking. Both
 * methods read those fields, so the read must come first. sendSmsCode posts the phone and ID
 * digits and, on return code "000", shows the hint and starts a 120-second resend countdown.
 * submitBooking posts the booking with the SMS code and, on "000", parses the whole response into
 * BookTimeSuccessBean, opens BookTimeSuccessActivity with it and closes this screen.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.BookTimeSuccessBean;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.ResendButtonTimer;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BookTimeCertActivity extends BaseActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_identify_num)
    public EditText etIdentifyNum;
    @BindView(R.id.et_sms_code)
    public EditText etSmsCode;
    @BindView(R.id.bt_get_smscode)
    public Button btGetSmscode;
    @BindView(R.id.bt_commit)
    public Button btCommit;
    @BindView(R.id.hint)
    public TextView hint;

    /**
     * Booking context is copied from the intent in initViews and sent unchanged by submitBooking;
     * bindId is also sent by sendSmsCode.
     */
    public String bindId;
    public String deptCode;
    public String date;//预约日期
    /**
     * The empty-string initializer is replaced in initViews, and getStringExtra yields null when
     * the "timeInterval" extra is absent, so this field can end up null.
     */
    public String timeInterval = "";//预约时段
    /**
     * phone, idNumber and smsCode are overwritten from the trimmed edit-text contents on every
     * button click, before validation runs.
     */
    public String phone;
    public String idNumber;//身份证号后6位
    public String smsCode;//短信验证码

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        headLeft.setImageResource(R.mipmap.back);
        headTitle.setText("预约");
        Intent intent = getIntent();
        this.bindId = intent.getStringExtra("bindid");
        this.deptCode = intent.getStringExtra("deptcode");
        this.date = intent.getStringExtra("date");
        this.timeInterval = intent.getStringExtra("timeInterval");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_time_cert);
        // Binding must follow setContentView because the views have to be inflated before they can
        // be looked up.
        ButterKnife.bind(this);
    }

    @Override
    public void handleClick(View view) {

    }

    @OnClick({R.id.head_left, R.id.head_right, R.id.bt_get_smscode, R.id.bt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                break;
            case R.id.bt_get_smscode:
                // Checks run in order and only the first failure is shown; for example, a valid
                // phone with "12345" stops at the six-digit check and no request is sent.
                phone = etPhone.getText().toString().trim();
                idNumber = etIdentifyNum.getText().toString().trim();
                if (!CommonUtils.isValidPhone(phone)) {
                    showLongToast("请输入正确的手机号");
                } else if (idNumber.length() != 6) {
                    showLongToast("请输入身份证号后6位");
                } else
                    sendSmsCode();
                break;
            case R.id.bt_commit:
                phone = etPhone.getText().toString().trim();
                idNumber = etIdentifyNum.getText().toString().trim();
                // The SMS code is only checked for emptiness; whether it is correct is left to the
                // server.
                smsCode = etSmsCode.getText().toString().trim();
                if (!CommonUtils.isValidPhone(phone)) {
                    showLongToast("请输入正确的手机号");
                } else if (idNumber.length() != 6) {
                    showLongToast("请输入身份证号后6位");
                } else if (ObjectUtils.isEmpty(smsCode)) {
                    showLongToast("请获取短信验证码");
                } else {
                    submitBooking();
                }
                break;
        }
    }

    public final void sendSmsCode() {
        // The hint is hidden at the start of every send so it reappears only after a successful
        // one.
        hint.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        params.put("bindid", bindId);
        params.put("phoneno", phone);
        params.put("tt2", AppConfig.plateNumber);
        params.put("idNumKey", idNumber);
        params.put("buzzType", "2");
        String url = AppConfig.codeSendVerifyUrl;
        HttpHelper.post(url, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject object) {
                String returnCode = object.getString("RETURNCODE");
                if ("000".equals(returnCode)) {
                    // The remaining count is shown only when the server returns a non-empty value;
                    // the countdown starts either way once RETURNCODE is "000".
                    String remainCnt = object.getString("remainCnt");
                    if (ObjectUtils.isNotEmpty(remainCnt)) {
                        ToastUtils2.showShortToast(BookTimeCertActivity.this, "今日还可发送短信" + remainCnt + "次");
                    }
                    // The timer runs for 120000 ms with a 1000 ms tick, which gives 120 updates of
                    // btGetSmscode.
                    hint.setVisibility(View.VISIBLE);
                    //120秒倒计时，每秒刷新一次
                    new ResendButtonTimer(btGetSmscode, 120000L, 1000L).start();
                } else {
                    showLongToast("发送验证码失败");
                }
            }

            @Override
            public void handleError(JSONObject object) {

            }
        });

    }

    public final void submitBooking() {
        Map<String, Object> params = new HashMap<>();
        params.put("bindid", bindId);
        params.put("tt2", AppConfig.plateNumber);
        params.put("deptCode", deptCode);
        params.put("date", date);
        params.put("timeInterval", timeInterval);
        params.put("smscode", smsCode);
        String url = AppConfig.oprSubSmsUrl;
        HttpHelper.post(url, params, new JsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject object) {
                String returnCode = object.getString("RETURNCODE");
                if ("000".equals(returnCode)) {
                    // Gson maps the whole top-level response, so the fields of BookTimeSuccessBean
                    // must match the top-level response keys.
                    BookTimeSuccessBean data = new Gson().fromJson(object.toString(), BookTimeSuccessBean.class);
                    Intent intent = new Intent(BookTimeCertActivity.this, BookTimeSuccessActivity.class);
                    // The bean is passed as an extra that BookTimeSuccessActivity reads back with
                    // getParcelableExtra under this same key.
                    intent.putExtra("bookTimeSuccessData", data);
                    startActivity(intent);
                    // finish removes this form so that Back from the success screen does not
                    // return to it.
                    finish();
                } else {
                    // ERRORMSG is Base64-decoded before display, and an empty decoded result shows
                    // no toast.
                    String errorMsg = Base64Util.decodeToString(object.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(BookTimeCertActivity.this, errorMsg);
                    }
                }
            }

            @Override
            public void handleError(JSONObject object) {

            }
        });
    }
}
