/*
 * Collects the operator's phone number and the last six characters of an ID number, checks their
 * lengths, saves them to the shared PrefsStore, and then submits a booking request. commitBook
 * builds the request by reading those values back from PrefsStore, together with violation IDs and
 * a check code that this class never writes, so earlier screens must have stored them. The reply's
 * RETURNCODE decides the outcome. "000" opens BookSuccessActivity with the bill date and number;
 * any other code shows the Base64-decoded error message. The screen closes in both cases.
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

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约处理
 */

public class IllegalAppointmentsActivity extends BaseActivity {
    /**
     * These fields stay null until ButterKnife.bind runs in initViews; the click handler and
     * commitBook's inputs rely on them being bound.
     */
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.et_illegal_book_phone)
    public EditText etIllegalBookPhone;
    @BindView(R.id.et_illegal_book_idcard)
    public EditText etIllegalBookIdcard;
    @BindView(R.id.illegal_book_commit)
    public Button illegalBookCommit;
    /**
     * Shared key-value store; the form values pass through it to commitBook rather than being
     * passed as arguments.
     */
    public PrefsStore storage;

    @Override
    public void initViews() {
        // Binding looks views up in the inflated layout, so it only works after setContentView has
        // run.
        ButterKnife.bind(this);
        storage = PrefsStore.getInstance(this);
        headLeft.setImageResource(R.drawable.main_head_back);
        headTitle.setText("交通违法处理网上预约");

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_appointments_activity);
    }

    @Override
    public void handleClick(View v) {

    }

    @OnClick({R.id.head_left, R.id.head_right, R.id.illegal_book_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;

            case R.id.illegal_book_commit:
                String phone = etIllegalBookPhone.getText().toString().trim();
                String idcard = etIllegalBookIdcard.getText().toString().trim();
                // A blank field and a wrong length get the same message asking for an 11-digit
                // phone number; for example "1380013800" (10 characters) fails the length check.
                if (CommonUtils.isBlank(phone)) {
                    showLongToast("请输入11位手机号");
                } else if (phone.length() != 11) {
                    showLongToast("请输入11位手机号");
                } else if (CommonUtils.isBlank(idcard) || idcard.length() != 6) {
                    showLongToast("请输入身份证号码后六位");
                } else {
                    // Both values must be stored before commitBook, because commitBook reads them
                    // from storage rather than from the text fields.
                    storage.put(PrefKeys.operatorPhone,phone);
                    storage.put(PrefKeys.idNumberKey,idcard);
                    commitBook();
                }
                break;
        }
    }

    /**
     * 提交预约处理
     */
    public final void commitBook() {
        // violationIds and checkCode are not written in this class; if no earlier step stored
        // them, whatever PrefsStore returns for a missing key is sent.
        String vioIds = storage.get(PrefKeys.violationIds);
        String oprPhone = storage.get(PrefKeys.operatorPhone);
        String idNumKey = storage.get(PrefKeys.idNumberKey);
        String checkCode = storage.get(PrefKeys.checkCode);
        Map<String, Object> map = new HashMap<>();
        map.put("vioIDS", vioIds);
        map.put("oprPhone", oprPhone);
        map.put("idNumKey", idNumKey);
        // All three file URL fields are always sent as empty strings.
        map.put("fileUrl1", "");
        map.put("fileUrl2", "");
        map.put("fileUrl3", "");
        map.put("checkCode", checkCode);
        // tt2 carries the plate number held statically in AppConfig, not a value from this screen.
        map.put("tt2", AppConfig.plateNumber);
        String commitLog = "CommitBook:" + map.toString();
        // The callback is given the "booking..." text; the request's outcome arrives in
        // handleError or handleSuccess.
        HttpHelper.post(AppConfig.submitOprUrl, map, new ProgressJsonCallback(this, "预约中...") {
            @Override
            public void handleError(JSONObject object) {
                String failureLog = "failure:" + object.toString();
            }

            @Override
            public void handleSuccess(JSONObject object) {
                String successLog = "success:" + object.toString();
                String code = object.getString("RETURNCODE");
                String msg = object.getString("ERRORMSG");
                // Only the exact string "000" counts as success; a missing RETURNCODE makes equals
                // return false and takes the failure branch.
                if ("000".equals(code)) {
                    ToastUtils2.showShortToast(IllegalAppointmentsActivity.this,"预约成功");
                    Intent intent = new Intent(IllegalAppointmentsActivity.this, BookSuccessActivity.class);
                    intent.putExtra("BILLDATE", object.getString("BILLDATE"));
                    intent.putExtra("BILLNO", object.getString("BILLNO"));
                    startActivity(intent);
                    // Closing after the success screen starts means Back does not return to the
                    // filled-in form.
                    finish();
                } else {
                    // ERRORMSG arrives Base64-encoded and is decoded before display; if the
                    // decoded text is empty no toast appears, but the screen still closes.
                    msg = Base64Util.decodeToString(msg);
                    if (ObjectUtils.isNotEmpty(msg)) {
                        ToastUtils2.showShortToast(IllegalAppointmentsActivity.this,msg);
                    }
                    finish();
                }
            }
        });

    }
}
