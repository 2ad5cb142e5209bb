/*
 * Popup that sets the phone number used for a vehicle's violation alerts: the user requests an SMS
 * code for the number, then confirms with the code received. requestSmsCode sends the vehicle's
 * bind id and the number with buzzType "5". On success it starts a 120-second resend countdown,
 * sets smsSent and shows the hint. Confirming checks the number, a non-empty code and smsSent,
 * saves both values in PrefsStore, posts SET_CUR_OTHER with the vehicle and then REFRESH_H5,
 * notifies the optional ResultListener and closes. The confirm path itself sends no request to the
 * server.
 */
package com.bs.tra.popUpWindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.traTwo.bean.GetVehBean;

import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ResendButtonTimer;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.ui.popup.BasePopup;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置违法预警查询号码
 */

public class SetCurOtherWaringPop extends BasePopup {
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_sms_code)
    public EditText etSmsCode;
    @BindView(R.id.bt_get_smscode)
    public Button btGetSmscode;
    @BindView(R.id.sure)
    public TextView sure;
    @BindView(R.id.cancel)
    public TextView cancel;
    @BindView(R.id.hint)
    public TextView hint;

    public Context hostContext;
    /**
     * Must not be null: requestSmsCode reads its BINDID, and the same object goes into the event
     * and to the listener.
     */
    public GetVehBean vehBean;
    public String smsCode;
    public PrefsStore preferences;
    /**
     * Becomes true only after a "000" SMS response; confirming is refused until then.
     */
    public boolean smsSent = false;
    public ResultListener resultListener;
    public String phoneNum;

    public SetCurOtherWaringPop(Context context, GetVehBean vehBean) {
        super(context);
        this.hostContext = context;
        this.vehBean = vehBean;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        preferences = PrefsStore.getInstance(hostContext);
    }

    @OnClick({R.id.bt_get_smscode, R.id.sure, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_get_smscode:
                // The raw, untrimmed text is what gets validated and sent.
                phoneNum = etPhone.getText().toString();
                if (!CommonUtils.isValidPhone(phoneNum)) {
                    ToastUtils2.showShortToast(hostContext, "请输入正确的手机号");
                    return;
                }
                requestSmsCode();
                break;
            case R.id.sure:
                phoneNum = etPhone.getText().toString();
                smsCode = etSmsCode.getText().toString();
                if (!CommonUtils.isValidPhone(phoneNum)) {
                    ToastUtils2.showShortToast(hostContext, "请输入正确的手机号");
                    return;
                }
                if (ObjectUtils.isEmpty(smsCode)) {
                    ToastUtils2.showShortToast(hostContext, "请输入验证码");
                    return;
                }
                // Checked after the field checks, so an empty code shows 请输入验证码 even when no code
                // has been requested yet.
                if (!smsSent) {
                    ToastUtils2.showShortToast(hostContext, "请先获取验证码");
                    return;
                }
                // Values are saved before the events are posted, so they are already stored when
                // subscribers receive the events.
                preferences.put(PrefKeys.setCurrentOtherPhone, phoneNum);
                preferences.put(PrefKeys.setCurrentOtherSmsCode, smsCode);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.SET_CUR_OTHER, vehBean));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                // The listener is optional; without one, only the two events announce the change.
                if (resultListener != null) {
                    resultListener.onResult(vehBean);
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Posts the bind id, the phone number, the plate token and buzzType "5". Only a "000" reply
     * starts the timer, marks the code as sent and reveals the hint.
     */
    public final void requestSmsCode() {
        Map<String, Object> param = new HashMap<>();
        param.put("bindid", vehBean.getBINDID());
        param.put("phoneno", phoneNum);
        param.put("tt2", AppConfig.plateNumber);
        param.put("buzzType", "5");//5 设置车辆查询手机号
        HttpHelper.post(AppConfig.codeSendVerifyUrl, param, new ProgressJsonCallback(activity, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject result) {
                if ("000".equals(result.getString("RETURNCODE"))) {
                    // Runs a ResendButtonTimer on the get-code button for 120000 ms with 1000 ms
                    // ticks, that is, two minutes in 120 steps.
                    ResendButtonTimer resendButtonTimer = new ResendButtonTimer(btGetSmscode, 120000L, 1000L);
                    resendButtonTimer.start();
                    smsSent = true;
                    // remainCnt is optional; when it is present, for example "3", the toast reads
                    // 今日还可发送短信3次.
                    if (ObjectUtils.isNotEmpty(result.getString("remainCnt"))){
                        ToastUtils2.showShortToast(hostContext, "今日还可发送短信"+result.getString("remainCnt")+"次");
                    }
                    hint.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils2.showShortToast(hostContext, "发送验证码失败");
                }
            }

            // Transport errors leave smsSent, the button and the hint unchanged.
            @Override
            public void handleError(JSONObject result) {
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_cur_other_waring;
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Replaces any earlier listener; passing null stops the callback, since the confirm path
     * checks for null.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Receives the same vehBean the popup was created with, after the phone number and code have
     * been saved.
     */
    public interface ResultListener {
        void onResult(GetVehBean result);
    }
}
