/*
 * Gesture-pattern login screen for a remembered phone number. initViews takes the phone from the
 * stored login phone, lets an intent "phone" extra override it, shows it masked, and puts the lock
 * view in mode 1 for that phone. verifyGesturePassword posts the encrypted phone and pattern; on
 * success it stores the returned session value in AppConfig.plateNumber, saves the login phone,
 * posts refresh events, opens LoginActivity and then calls loadVehicleList, which depends on that
 * session value. The three footer links all hand the phone to TraLoginActivity and close this
 * screen.
 */
package com.bs.traTwo.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.SetCurVehBean;
import com.bs.traTwo.gestruelock.ExpandLockView;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.AesUtil;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.data.VersionUtil;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回键:双击2秒内退出
 */
public class GestureLoginActivity extends BaseActivity implements ExpandLockView.OnLockPanelListener,ExpandLockView.OnUpdateIndicatorListener,ExpandLockView.OnUpdateMessageListener,ExpandLockView.OnFinishDrawPasswordListener{
    @BindView(R.id.rl_changeAccount)
    public LinearLayout rlChangeAccount;
    public Animation shakeAnimation;
    public PrefsStore prefs;
    public ExpandLockView lockView;
    public TextView tipView;
    public Vibrator vibrator; //振动器
    public String okTips="图案绘制成功,请再次绘制图案,图案已设置,图案正确,图案正确,请绘制新图案";
    public TextView phoneView;
    public String phone;
    /**
     * Device model reported with each login attempt.
     */
    public String deviceNo;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    public long lastBackTime = 0;//初始化时间戳
    @BindView(R.id.forget_gesture)public TextView forgetGesture;
    @BindView(R.id.account_login)public TextView accountLogin;

    @Override
    public void handleClick(View view) {
    }
    /**
     * Masks only an 11-character stored phone, keeping the first three and last four characters:
     * "12345678901" shows as "123 **** 8901". The intent phone replaces the stored one for both
     * display and verification. The panel always starts unlocked; no saved lock deadline is
     * restored on this screen.
     */
    @Override
    public void initViews() {

        ButterKnife.bind(this);
        prefs = PrefsStore.getInstance(this);
        lockView = findViewById(R.id.lockView);
        tipView = findViewById(R.id.tip);
        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        phoneView = findViewById(R.id.phone_number);
        phone = prefs.get(PrefKeys.loginPhone);
        if (ObjectUtils.isNotEmpty(phone) && phone.length() == 11) {
            phoneView.setText(phone.substring(0,3) + " **** " + phone.substring(7, 11));
        }
        Intent intent = getIntent();
        if (ObjectUtils.isNotEmpty(intent) && ObjectUtils.isNotEmpty(intent.getStringExtra("phone"))) {
            phone = intent.getStringExtra("phone");
            phoneView.setText(phone.substring(0,3) + " **** " + phone.substring(7, 11));
        }
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.lock_shake);
        // Same action mode and arguments GestureLockActivity uses to turn the gesture off, here
        // bound to the login phone.
        lockView.initActionModeWithCheck(1, phone, "no_check");
        lockView.setShowError(true);
        lockView.setOnLockPanelListener(this);
        lockView.setOnUpdateIndicatorListener(this);
        lockView.setOnUpdateMessageListener(this);
        lockView.setOnFinishDrawPasswordListener(this);
        lockView.setIsPanelLocked(false);
        lockView.setLockTime(0);
    }

    @Override
    public void initData() {

    }
    /**
     * Path updates are ignored here; only the lock view and tip text are used.
     */
    @Override
    public void onUpdatePath() {
    }
    /**
     * Left empty: the lock view here is only set up in mode 1, and this screen acts only on
     * verifyGesturePassword.
     */
    @Override
    public void submitGesturePassword(String password) {
    }

    /**
     * Same 300-second local lock as GestureLockActivity; initViews resets it to unlocked whenever
     * it runs again.
     */
    @Override
    public void onLockPanel() {
        //锁定手势面板5分钟
        lockView.setIsPanelLocked(true);
        lockView.setLockTime(5*60);
    }


    //获取车辆列表并将第一辆设为当前车辆
    public final void loadVehicleList() {
        // Sends AppConfig.plateNumber as tt2, so it must run after verifyGesturePassword has
        // replaced that value with the login response's usrtt2.
        Map<String,Object> params=new HashMap<>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehListUrl, params, new ProgressJsonCallback(this,"加载中...") {
            @Override
            public void handleError(JSONObject response) {
            }

            @Override
            public void handleSuccess(JSONObject response) {
                // Proceeds only on "000"; an empty LIST array stops below and no current vehicle
                // is set.
                if ("000".equals(response.getString("RETURNCODE"))) {
                    String list = response.getString("LIST");
                    if(ObjectUtils.isNotEmpty(GestureLoginActivity.this)){
                        JSONArray jsonArray = JSON.parseArray(list);
                        if(jsonArray.size()>0){
                            // Only the first entry's BINDID is sent to setCurVehUrl, so the order
                            // of LIST decides which vehicle becomes current.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String bindId = jsonObject.getString("BINDID");
                            Map<String, Object> params1 = new HashMap<>();
                            params1.put("bindid", bindId);
                            params1.put("tt2", AppConfig.plateNumber);
                            HttpHelper.post(AppConfig.setCurVehUrl, params1, new ProgressJsonCallback(GestureLoginActivity.this,"加载中...") {
                                @Override
                                public void handleError(JSONObject response) {

                                }

                                @Override
                                public void handleSuccess(JSONObject response) {
                                    LogUtils.i("设置本人车辆为当前系统车辆完成");
                                    if("000".equals(response.getString("RETURNCODE"))){
                                        Gson jsonParser = new Gson();
                                        // The whole response is mapped onto SetCurVehBean, whose
                                        // BINDID, OWNER and NEXUS values are stored as the current
                                        // vehicle bind id, owner and own-car flag.
                                        SetCurVehBean setCurVehBean = jsonParser.fromJson(response.toString(), SetCurVehBean.class);
                                        prefs.put(PrefKeys.currentVehicleBindId,setCurVehBean.getBINDID());
                                        prefs.put(PrefKeys.owner,setCurVehBean.getOWNER());
                                        prefs.put(PrefKeys.isOwnCar,setCurVehBean.getNEXUS());
                                        String savedMode = prefs.get(PrefKeys.vehicleMode);
                                        // When the saved vehicle mode equals flowMain, the
                                        // selected plate becomes the session value and vehicleMode
                                        // is set to 0.
                                        if (PrefKeys.flowMain.equals(savedMode)) {
                                            AppConfig.selectedPlate=AppConfig.plateNumber;
                                            AppConfig.vehicleMode=0;
                                        }
                                        //发送刷新H5页面的消息通知
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                                    }
                                }
                            });
                        }
                    }
                }
            }

        });


    }
    /**
     * @param type:振动类型（"long"\"short"）可在这里配置不同提示下的不同振动长度
     */
    @Override
    public void vibrateFeedback(String type) {
        // Same patterns as GestureLockActivity: a 50 ms pause then 200 ms for "long", 50 ms
        // otherwise, played once.
        if ("long".equals(type)) {
            vibrator.vibrate(new long[]{50, 200}, -1);
        } else {
            vibrator.vibrate(new long[]{50, 50}, -1);
        }
    }

    /**
     * @param gesturePassword 绘制以后的密码
     */
    @Override
    public void verifyGesturePassword(String gesturePassword) {
        // Phone and pattern are both encrypted; loginNo, deviceType and enc are fixed strings, and
        // deviceNo is the device model, read again on every attempt.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", AesUtil.encrypt(phone));
        params.put("gesturePwd", AesUtil.encrypt(gesturePassword));
        params.put("loginNo", "M001");
        deviceNo = VersionUtil.getDeviceModel();
        params.put("deviceNo", deviceNo);
        params.put("enc", "1");
        params.put("deviceType", "Android");
        HttpHelper.post(AppConfig.gestureLoginUrl, params, new ProgressJsonCallback<String>(this,"加载中...") {
            // Any error response is treated as a wrong pattern; unlike the turn-off screen, no
            // server lock is applied here.
            @Override
            public void handleError(JSONObject response) {
                tipView.setText("图案错误，请重新绘制");
                tipView.setTextColor(0xffe44d4d);
            }

            @Override
            public void handleSuccess(JSONObject response) {
                // On "000" the returned usrtt2 becomes the session value before anything else,
                // since loadVehicleList reads it. Other codes show the Base64-decoded ERRORMSG
                // when non-empty.
                if("000".equals(response.getString("RETURNCODE"))){
                    showLongToast("登录成功");
                    String tt2 = response.getString("usrtt2");
                    AppConfig.plateNumber=tt2;
                    prefs.put(PrefKeys.loginPhone,phone);
                    //发送刷新手势状态消息
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_GESTURE_STATUE));
                    //发送刷新H5页面的消息通知
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                    navigateTo(LoginActivity.class);
                    GestureLoginActivity.this.finish();
                    // Runs after finish() has been requested, once the session value and login
                    // phone above are in place.
                    loadVehicleList();
                }else{
                    String errorMsg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if(ObjectUtils.isNotEmpty(errorMsg)){
                        ToastUtils2.showShortToast(GestureLoginActivity.this,errorMsg);
                    }
                }
            }
        });

    }

    /**
     * @param message：当前返回信息
     */
    @Override
    public void showMessage(String message) {
        // Messages found inside okTips are shown in dark grey; anything else is red and shaken.
        if(okTips.contains(message)){
            tipView.setTextColor(0xff434242);
        }else{
            tipView.setTextColor(0xffe44d4d);
            tipView.startAnimation(shakeAnimation);
        }
        tipView.setText(message);
    }


    /**
     * Two presses within 2000 ms close the screen. Example: a press at 10,000 ms with lastBackTime
     * 0 shows the toast and records 10,000; a press at 11,500 (gap 1,500) finishes, while one at
     * 12,500 (gap 2,500) shows the toast again. The superclass is never called, so a single press
     * never leaves.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackTime) > 2000) {
            ToastUtils2.showShortToast(this, "再按一次退出程序");
            lastBackTime = currentTime;
        } else {
            GestureLoginActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        ButterKnife.bind(this);
    }

    /**
     * All three links open TraLoginActivity with the current phone and close this screen; only the
     * forgot-pattern link adds forgetGesture "1".
     */
    @OnClick({R.id.rl_changeAccount, R.id.forget_gesture, R.id.account_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_changeAccount:
                //切换帐号
                Intent intent = new Intent(this,TraLoginActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                GestureLoginActivity.this.finish();
                break;
            case R.id.forget_gesture:
                //忘记手势密码
                Intent intent1 = new Intent(this,TraLoginActivity.class);
                intent1.putExtra("phone", phone);
                intent1.putExtra("forgetGesture", "1");
                startActivity(intent1);
                GestureLoginActivity.this.finish();
                break;
            case R.id.account_login:
                //账号登录
                Intent intent2 = new Intent(this,TraLoginActivity.class);
                intent2.putExtra("phone", phone);
                startActivity(intent2);
                GestureLoginActivity.this.finish();
                break;
        }
    }
}
