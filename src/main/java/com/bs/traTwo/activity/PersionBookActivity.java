/*
 * Checks the phone number and ID digits typed in and stores them. It then posts the saved
 * violation ids with the login token to checkVioUrl; on success it stores the returned CHECKCODE
 * and moves on to IllegalCertActivity. The stored values reach later screens through PrefsStore,
 * not through intent extras.
 */
package com.bs.traTwo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.net.HttpHelper;
import app.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 自然人网上预约处理违法：填写经办人手机号与身份证号后六位，核对违法记录后去上传证件
 */
public class PersionBookActivity extends BaseActivity {

    public ImageView headLeft;
    public TextView headTitle;
    public EditText etPhone;
    public EditText etIdcard;
    public Button btNext;
    public PrefsStore storage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion_book);
    }

    @Override
    public void initViews() {
        storage = PrefsStore.getInstance(this);
        headLeft = findViewById(R.id.head_left);
        headTitle = findViewById(R.id.head_title);
        etPhone = findViewById(R.id.et_illegal_book_phone);
        etIdcard = findViewById(R.id.et_illegal_book_idcard);
        btNext = findViewById(R.id.bt_next);
        headLeft.setImageResource(R.drawable.main_head_back);
        headTitle.setText("网上预约处理违法");
        headLeft.setOnClickListener(this);
        btNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                // The back arrow only closes the screen; nothing stored is cleared.
                finish();
                break;
            case R.id.bt_next:
                // Both inputs are trimmed, so surrounding spaces do not count toward the checks.
                String phone = etPhone.getText().toString().trim();
                String idcard = etIdcard.getText().toString().trim();
                if (!CommonUtils.isValidPhone(phone)) {
                    showLongToast("请输入11位手机号");
                } else if (idcard.length() != 6) {
                    showLongToast("请输入身份证号码后六位");
                } else {
                    // 上传证件页与提交预约从这里取经办人手机号和身份证号
                    storage.put(PrefKeys.operatorPhone, phone);
                    storage.put(PrefKeys.idNumberKey, idcard);
                    // The values are stored before the request, so they stay saved even if the
                    // check fails.
                    checkViolations();
                }
                break;
        }
    }

    /**
     * 核对预约处理页取得的违法记录，成功后保存校验码并去选择证件
     */
    public final void checkViolations() {
        Map<String, Object> params = new HashMap<>();
        // The violation ids come from PrefsStore, not from this screen's inputs.
        params.put("vioIDS", storage.get(PrefKeys.violationIds));
        // AppConfig.plateNumber is the value the login sets from the response's usrtt2.
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.checkVioUrl, params, new JsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject result) {
                // 只有 RETURNCODE 为 "000" 才会到这里，其他情况由 JsonCallback 提示错误
                storage.put(PrefKeys.checkCode, result.getString("CHECKCODE"));
                // finish is called after navigating, so going back from the certificate screen
                // skips this form.
                navigateTo(IllegalCertActivity.class);
                finish();
            }

            @Override
            public void handleError(JSONObject result) {
            }
        });
    }
}
