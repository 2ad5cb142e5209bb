/*
 * Drives a vehicle-binding form. On start it loads the plate-type list into the spinner and
 * fetches a captcha image. The user then requests an SMS code and finally submits the binding.
 * Both button paths in onViewClicked copy the form into the shared string fields, validate them
 * and Base64-encode the plate; only then do they call sendSmsCode or submitBinding, which read
 * those fields. The captcha response stores an identifier in AppConfig.ownerName that sendSmsCode
 * later sends as imgTt2, so a captcha must have been fetched before an SMS request.
 */
package com.bs.traTwo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.MessageEvent;
import app.data.ResendButtonTimer;
import app.data.ToastUtils2;
import app.net.ActivityJsonCallback;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraVehAddTwoActivity extends BaseActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.common_reload_load)
    public ImageView commonReloadLoad;
    @BindView(R.id.common_reload_fail)
    public ImageView commonReloadFail;
    @BindView(R.id.common_reload_msg)
    public TextView commonReloadMsg;
    @BindView(R.id.common_reload)
    public LinearLayout commonReload;
    @BindView(R.id.vehAdd_numstyle)
    public Spinner vehAddNumstyle;
    @BindView(R.id.vehAdd_et_num)
    public EditText vehAddEtNum;
    @BindView(R.id.vehAdd_numkey)
    public EditText vehAddNumkey;
    @BindView(R.id.vehAdd_et_verifycode)
    public EditText vehAddEtVerifycode;
    @BindView(R.id.img_pic_code)
    public ImageView imgPicCode;
    @BindView(R.id.vehAdd_phone)
    public EditText vehAddPhone;
    @BindView(R.id.vehAdd_et_smscode)
    public EditText vehAddEtSmscode;
    @BindView(R.id.tv_send_smscode)
    public Button tvSendSmscode;
    @BindView(R.id.bt_commit)
    public Button btCommit;
    @BindView(R.id.hint)
    public TextView hint;

    /**
     * Display names in server order; the spinner adapter is built directly on this list.
     */
    public List<String> numStyleNames;
    /**
     * Maps display name to plate-type code and stays null until the list loads. A duplicated name
     * keeps only the last code.
     */
    public Map<String, String> numStyleCodes;
    /**
     * When non-null, the position of the entry whose code matches becomes the spinner selection;
     * nothing in this class assigns it.
     */
    public String styleCode;
    public String vehStyle;
    public String vehNum;
    public String vehNumKey;
    public String phoneNo;
    public String smsCode;
    public String imgCode;
    /**
     * Decoded CHKINFO text, used as the captcha field hint and as the toast when that field is
     * empty.
     */
    public String captchaHint;
    /**
     * Null when the launching intent lacks the extra; the value "1" adds one more refresh event
     * after a successful binding.
     */
    public String bookTime;
    /**
     * Spinner position applied after loading; it stays 1 when styleCode matches nothing, so the
     * second entry is preselected.
     */
    public int selectedIndex = 1;


    @Override
    public void initViews() {
        ButterKnife.bind(this);
        initLoadingViews();
        headLeft.setImageResource(R.mipmap.u59_normal);
        headTitle.setText("添加车辆");
        // May be null; submitBinding checks emptiness before comparing it.
        bookTime = getIntent().getStringExtra("bookTimeIntent");
    }

    @Override
    public void initData() {
        // Two independent requests; their callbacks may complete in either order.
        loadNumStyles();
        fetchCaptcha();
    }

    //绑定车辆
    public final void submitBinding() {
        // vehNum is already Base64 text at this point, and chkCode carries the SMS code typed by
        // the user.
        Map<String, Object> params = new HashMap<>();
        params.put("vehStyle", vehStyle);
        params.put("vehNum", vehNum);
        params.put("vehNumKey", vehNumKey);
        params.put("chkCode", smsCode);
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.bindVehUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                // The constant is compared first, so a missing RETURNCODE goes to the failure
                // branch instead of throwing.
                if ("000".equals(jsonObject.getString("RETURNCODE"))) {
                    ToastUtils2.showShortToast(TraVehAddTwoActivity.this, "绑定成功");
                    // Two refresh events go out to subscribers before the activity closes.
                    EventBus.getDefault().post(new MessageEvent((MessageEvent.EventType.REFRESHE)));
                    EventBus.getDefault().post(new MessageEvent((MessageEvent.EventType.REFRESH_H5)));
                    // Only a launch with bookTime "1" adds BOOK_TIME_REFRESH_CAR; both branches
                    // finish the activity.
                    if (ObjectUtils.isNotEmpty(bookTime) && bookTime.equals("1")) {
                        EventBus.getDefault().post(new MessageEvent((MessageEvent.EventType.BOOK_TIME_REFRESH_CAR)));
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    // ERRORMSG arrives Base64-encoded, and a toast appears only when the decoded
                    // text is non-empty.
                    String msg = jsonObject.getString("ERRORMSG");
                    msg = Base64Util.decodeToString(msg);
                    if (ObjectUtils.isNotEmpty(msg)) {
                        ToastUtils2.showShortToast(TraVehAddTwoActivity.this, msg);
                    }
                }

            }

            @Override
            public void handleError(JSONObject jsonObject) {

            }
        });
    }

    /**
     * 从服务端获取验证码图片
     */
    public final void fetchCaptcha() {
        // A random rnd parameter makes every captcha request URL different.
        String param = "?rnd=" +
                CommonUtils.randomString();
        StringBuffer addr_param = new StringBuffer().append(param);
        HttpHelper.get("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getChkCode.json" + addr_param.toString(), new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                // sendSmsCode later sends this value as imgTt2 together with the typed captcha
                // answer.
                AppConfig.ownerName = jsonObject.getString("TT2");
                String data = jsonObject.getString("CHKIMG");
                captchaHint = jsonObject.getString("CHKINFO");
                captchaHint = Base64Util.decodeToString(captchaHint);
                Logger.log("CHKIMG=" + Base64Util.encodeString(data));
                Logger.log("TT2=" + AppConfig.ownerName);
                // Clears the previous answer, which belongs to the old image.
                vehAddEtVerifycode.setText("");
                Bitmap bitmap = CommonUtils.decodeBase64Bitmap(data);
                Logger.log(bitmap.toString());
                // Scaled to the current size of the image view before display.
                bitmap = CommonUtils.scaleBitmap(bitmap, imgPicCode.getWidth(), imgPicCode.getHeight());
                imgPicCode.setImageBitmap(bitmap);
                vehAddEtVerifycode.setHint(captchaHint);
            }

            @Override
            public void handleError(JSONObject jsonObject) {

            }
        });
    }


    //发送短信
    public final void sendSmsCode() {
        // The hint stays hidden unless this request succeeds.
        hint.setVisibility(View.GONE);
        StringBuffer sb = new StringBuffer().append("?tt2=" + AppConfig.plateNumber)
                .append("&vehStyle=" + vehStyle)
                .append("&vehNum=" + vehNum)
                .append("&vehNumKey=" + vehNumKey)
                .append("&phoneno=" + phoneNo)
                .append("&imgTt2=" + AppConfig.ownerName)
                .append("&imgCode=" + imgCode);
        HttpHelper.get(AppConfig.sendSmsUrl + sb.toString(), new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                if ("000".equals(jsonObject.getString("RETURNCODE"))) {
                    // 120000 ms total with a 1000 ms step gives 120 one-second ticks on the send
                    // button.
                    ResendButtonTimer resendButtonTimer = new ResendButtonTimer(tvSendSmscode, 120000, 1000);
                    resendButtonTimer.start();
                    // Commit is enabled and restyled only after a successful send.
                    btCommit.setEnabled(true);
                    btCommit.setBackgroundResource(R.mipmap.u99_normal);
                    // remainCnt is optional; the remaining-count toast shows only when it is
                    // present.
                    if (ObjectUtils.isNotEmpty(jsonObject.getString("remainCnt"))) {
                        ToastUtils2.showShortToast(TraVehAddTwoActivity.this, "今日还可发送短信" + jsonObject.getString("remainCnt") + "次");
                    }
                    hint.setVisibility(View.VISIBLE);
                } else {
                    String msg = jsonObject.getString("ERRORMSG");
                    msg = Base64Util.decodeToString(msg);
                    if (ObjectUtils.isNotEmpty(msg)) {
                        ToastUtils2.showShortToast(TraVehAddTwoActivity.this, msg);
                    }
                }
            }

            @Override
            public void handleError(JSONObject jsonObject) {

            }
        });
    }

    //获取号牌种类列表
    public final void loadNumStyles() {
        HttpHelper.get("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getNumStyle.json", new ActivityJsonCallback<String>(this) {
            @Override
            public void handleSuccess(JSONObject jsonObject) {
                // NUMSTYLELIST is Base64-encoded JSON array text, decoded before parsing.
                String numStyleList = jsonObject.getString("NUMSTYLELIST");
                numStyleList = Base64Util.decodeToString(numStyleList);
                JSONArray jsonArray = JSON.parseArray(numStyleList);
                // A fresh list and map are built on every load, so a retry replaces entries
                // instead of appending to them.
                numStyleNames = new ArrayList();
                numStyleCodes = new HashMap();
                int arrayLen = jsonArray.size();
                String name;
                String code;
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject tempJson = jsonArray.getJSONObject(i);
                    name = tempJson.getString("NSNAME");
                    code = tempJson.getString("NSCODE");
                    if (styleCode != null && styleCode.equals(code)) {
                        selectedIndex = i;
                    }
                    numStyleNames.add(name);
                    numStyleCodes.put(name, code);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter(TraVehAddTwoActivity.this, android.R.layout.simple_spinner_item, numStyleNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                vehAddNumstyle.setAdapter(adapter);
                // Runs after the adapter is set, so the index refers to the new entries.
                vehAddNumstyle.setSelection(selectedIndex, true);
            }

            @Override
            public void handleError(JSONObject response) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tra_veh_add);
        ButterKnife.bind(this);

    }

    @Override
    public void handleClick(View v) {
        // The reload-failure view retries only the plate-type list, not the captcha.
        switch (v.getId()) {
            case R.id.common_reload_fail:
                loadNumStyles();
                break;
        }
    }

    /**
     * These click bindings are installed by the ViewBinding class.
     */
    @OnClick({R.id.head_left, R.id.head_right, R.id.bt_commit, R.id.img_pic_code, R.id.tv_send_smscode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                break;
            case R.id.img_pic_code:
                fetchCaptcha();
                break;
            case R.id.bt_commit:
                // Before the plate list loads, the map is null and the spinner has no item; this
                // guard stops the lookup below from failing.
                if (numStyleCodes == null || vehAddNumstyle.getSelectedItem() == null) {
                    ToastUtils2.showShortToast(this, "请选择号牌种类");
                    break;
                }
                // The code is looked up by the spinner's displayed text.
                vehStyle = numStyleCodes.get(vehAddNumstyle.getSelectedItem().toString());
                // The prefix is added before the length check, so it is counted. For example,
                // typing "A12345" gives a length of 7, which passes; the typed part must be 5 to 7
                // characters.
                vehNum = "闽" + vehAddEtNum.getText().toString();
                vehNumKey = vehAddNumkey.getText().toString();
                phoneNo = vehAddPhone.getText().toString();
                imgCode = vehAddEtVerifycode.getText().toString();
                smsCode = vehAddEtSmscode.getText().toString();
                // Checks run in order, and the first failure shows its toast and stops the submit.
                if ((vehNum.length() != 8) && (vehNum.length() != 7) && (vehNum.length() != 6)) {
                    ToastUtils2.showShortToast(this, "请输入正确的号牌号码");
                } else if (vehNumKey.length() != 6) {
                    ToastUtils2.showShortToast(this, "请输入6位车辆识别码");
                } else if (phoneNo.length() != 11) {
                    ToastUtils2.showShortToast(this, "请输入11位手机号");
                } else if (ObjectUtils.isEmpty(imgCode)) {
                    ToastUtils2.showShortToast(this, "请输入校验码");
                } else if (ObjectUtils.isEmpty(smsCode)) {
                    ToastUtils2.showShortToast(this, "请输入短信验证码");
                } else {
                    // Only the plate is encoded, and only after validation so the length check
                    // sees plain text. Each click rebuilds vehNum from the field, so it is never
                    // encoded twice.
                    vehNum = Base64Util.encodeString(vehNum);
                    submitBinding();
                }
                break;
            case R.id.tv_send_smscode:
                // Same guard and field reads as commit, minus the SMS code. Here the captcha is
                // checked before the phone number, and its toast shows the server-provided hint.
                if (numStyleCodes == null || vehAddNumstyle.getSelectedItem() == null) {
                    ToastUtils2.showShortToast(this, "请选择号牌种类");
                    break;
                }
                vehStyle = numStyleCodes.get(vehAddNumstyle.getSelectedItem().toString());
                vehNum = "闽" + vehAddEtNum.getText().toString();
                vehNumKey = vehAddNumkey.getText().toString();
                phoneNo = vehAddPhone.getText().toString();
                imgCode = vehAddEtVerifycode.getText().toString();
                if ((vehNum.length() != 8) && (vehNum.length() != 7) && (vehNum.length() != 6)) {
                    ToastUtils2.showShortToast(this, "请输入正确的号牌号码");
                } else if (vehNumKey.length() != 6) {
                    ToastUtils2.showShortToast(this, "请输入6位车辆识别码");
                } else if (ObjectUtils.isEmpty(imgCode)) {
                    ToastUtils2.showShortToast(this, captchaHint);
                } else if (phoneNo.length() != 11) {
                    ToastUtils2.showShortToast(this, "请输入11位手机号");
                } else {
                    // Overwrites vehNum with its encoded form, which sendSmsCode places in the
                    // query string.
                    vehNum = Base64Util.encodeString(vehNum);
                    sendSmsCode();
                }
                break;
        }
    }
}
