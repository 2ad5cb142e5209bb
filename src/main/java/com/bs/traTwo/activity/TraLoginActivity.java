/*
 * Runs a phone-and-password login screen. initViews binds the views, fills the history list from
 * the saved accounts in UserInfoDao and prefills the phone from preferences or from the launching
 * intent, and initData then attaches the listeners. Typing a saved 11-character phone whose
 * account has isOpenGesture "1" switches to gesture login. The login button validates the input
 * and calls j(), which posts the encrypted credentials with an MD5 mac, stores the result and
 * routes on gestureState and forgetGesture. It then calls k(), which makes the first vehicle in
 * the returned list the current one. The activity registers with EventBus in initViews and
 * unregisters in onDestroy.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.view.AnimCheckBox;
import com.bs.traTwo.adapter.TraUserListAdapter;
import com.bs.traTwo.bean.SetCurVehBean;
import com.bs.traTwo.bean.UserInfo;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.AesUtil;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.data.UserInfoDao;
import app.data.VersionUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * onCreate only sets the layout, so every view field below stays null until initViews runs, and
 * every listener is absent until initData runs.
 */
public class TraLoginActivity extends BaseActivity {

    public TextView tvForgetPass;
    public TextView tvRegister;
    public TextView tvUserAgreement;
    public TextView tvPrivacyAgreement;
    public TextView tvCode;
    public EditText etPhone;
    public EditText etPass;
    public ImageView imgClearPhone;
    public ImageView imgClearPass;
    public ImageView imgList;
    public Button btnLogin;
    public RecyclerView rcvHistory;
    public AnimCheckBox cbAgreement;

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always fall
     * outside the 2000 ms window.
     */
    public long lastBackPressedTime = 0;
    /**
     * phone and password hold the trimmed input captured when login is clicked, and j() and its
     * success callback read them.
     */
    public String phone;
    public String password;
    /**
     * Assigned inside j() so that the same device model string goes into both the request and the
     * mac.
     */
    public String deviceNo;

    public String macValue;
    public PrefsStore prefsStore;

    /**
     * The phone last written into etPhone, from preferences or from the intent extra.
     */
    public String savedPhone;

    public UserInfoDao userInfoDao;
    public TraUserListAdapter userListAdapter;

    /**
     * Holds "1" only when the launching intent carried forgetGesture "1", and is otherwise empty.
     * It stops j() from sending the stored gesture state and sends the user to set a new gesture
     * after login.
     */
    public String forgetGesture = "";

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. With a press at 10000 ms, a second press at 11500 ms
        // (difference 1500) finishes, while one at 12500 ms (difference 2500) only shows the toast
        // again and restarts the window.
        if (currentTime - lastBackPressedTime > 2000) {
            ToastUtils2.showShortToast(this, "再按一次退出程序");
            lastBackPressedTime = currentTime;
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_login);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initViews, so this check avoids unregistering an object EventBus
        // never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        // FINISH_TRA_LOGIN closes the screen. REFRESH_TRA_LOGIN clears the phone when the message
        // is "clean", and hides the arrow and list once no saved accounts remain; this branch
        // never makes them visible again.
        switch (event.getType()) {
            case FINISH_TRA_LOGIN:
                finish();
                break;
            case REFRESH_TRA_LOGIN:
                if ("clean".equals(event.getMessage())) {
                    etPhone.setText("");
                }
                List<UserInfo> userInfos = userInfoDao.findAllUserInfo(UserInfo.class);

                if (ObjectUtils.isEmpty(userInfos) || userInfos.size() == 0) {
                    imgList.setVisibility(View.GONE);
                    rcvHistory.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the stored phone is applied again when the activity is reused. The phone and
        // forgetGesture extras of the new intent are not read here.
        savedPhone = prefsStore.get(PrefKeys.loginPhone);
        if (!CommonUtils.isBlank(savedPhone)) {
            etPhone.setText(savedPhone);
            etPhone.setSelection(savedPhone.length());
        }
    }

    @Override
    public void initViews() {
        // EventBus throws if the same subscriber is registered twice, so the registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        prefsStore = PrefsStore.getInstance(this);

        userInfoDao = new UserInfoDao();

        tvForgetPass = (TextView) findViewById(R.id.tv_forgetPass);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvUserAgreement = (TextView) findViewById(R.id.tv_userAgreement);
        tvPrivacyAgreement = (TextView) findViewById(R.id.tv_privacyAgreement);
        cbAgreement = (AnimCheckBox) findViewById(R.id.cb_thinking_data_analysis);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPass = (EditText) findViewById(R.id.et_pass);
        imgClearPhone = (ImageView) findViewById(R.id.img_clearPhone);
        imgClearPass = (ImageView) findViewById(R.id.img_clearPass);
        imgList = (ImageView) findViewById(R.id.img_list);
        btnLogin = (Button) findViewById(R.id.btn_login);
        rcvHistory = (RecyclerView) findViewById(R.id.rcv_history);
        // The adapter is created once and kept if initViews runs again.
        if (userListAdapter == null) {
            userListAdapter = new TraUserListAdapter(this);
        }
        rcvHistory.setLayoutManager(new LinearLayoutManager(this));
        List<UserInfo> users = userInfoDao.findAllUserInfo(UserInfo.class);
        userListAdapter.setUsers(users);
        rcvHistory.setAdapter(userListAdapter);

        // Both clear icons start hidden, and the phone icon is shown again below only when a
        // stored phone is prefilled.
        imgClearPhone.setVisibility(View.INVISIBLE);
        imgClearPass.setVisibility(View.INVISIBLE);
        List<UserInfo> userInfos = userInfoDao.findAllUserInfo(UserInfo.class);
        // The history arrow shows only when at least one account is saved, so an empty DAO leaves
        // nothing to expand.
        if (ObjectUtils.isNotEmpty(userInfos) && userInfos.size() > 0) {
            imgList.setVisibility(View.VISIBLE);
        } else {
            imgList.setVisibility(View.GONE);
        }
        savedPhone = prefsStore.get(PrefKeys.loginPhone);
        if (!CommonUtils.isBlank(savedPhone)) {
            etPhone.setText(savedPhone);
            etPhone.setSelection(savedPhone.length());
            imgClearPhone.setVisibility(View.VISIBLE);
        }
        // The intent phone is applied after the stored phone, so it wins when both exist. This
        // path does not show the clear icon.
        Intent intent = getIntent();
        if (ObjectUtils.isNotEmpty(intent)) {
            if (ObjectUtils.isNotEmpty(intent.getStringExtra("phone"))) {
                savedPhone = intent.getStringExtra("phone");
                etPhone.setText(savedPhone);
                etPhone.setSelection(savedPhone.length());
            }
            // forgetGesture is reset on every pass, so only an extra equal to exactly "1" sets it.
            if (ObjectUtils.isNotEmpty(intent.getStringExtra("forgetGesture")) && "1".equals(intent.getStringExtra("forgetGesture"))) {
                forgetGesture = "1";
            } else {
                forgetGesture = "";
            }
        }
    }

    @Override
    public void initData() {
        tvForgetPass.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        imgClearPhone.setOnClickListener(this);
        imgClearPass.setOnClickListener(this);
        imgList.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyAgreement.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // Picking a history row fills the phone, clears the password and collapses the list. The
        // setText fires the phone watcher, so a saved 11-character number with gesture enabled
        // redirects at once.
        userListAdapter.setListener(new TraUserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(View view, int position, List<UserInfo> userInfos) {
                String phone = userInfos.get(position).getPhone();
                etPhone.setText(phone);
                etPhone.setSelection(phone.length());
                etPass.setText("");
                rcvHistory.setVisibility(View.INVISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                imgList.setImageResource(R.drawable.ic_arrow_down_24dp);
            }
        });
        // Tapping the phone field collapses an open history list and brings back the login button.
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rcvHistory.setVisibility(View.INVISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                imgList.setImageResource(R.drawable.ic_arrow_down_24dp);
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear icon and any non-blank text shows it.
                // Whitespace-only text leaves the icon as it was.
                if (s.length() == 0) {
                    imgClearPhone.setVisibility(View.INVISIBLE);
                }
                if (s.toString().trim().length() > 0) {
                    imgClearPhone.setVisibility(View.VISIBLE);

                }
                // At exactly 11 trimmed characters the phone is looked up among saved accounts. If
                // the first match has isOpenGesture "1", GestureLoginActivity opens with that
                // phone and this screen finishes before a password is entered.
                if (s.toString().trim().length() == 11) {
                    List<UserInfo> userInfos = userInfoDao.findUserInfoWhere(UserInfo.class, WhereBuilder.b("phone", "=", etPhone.getText().toString().trim()));
                    if (ObjectUtils.isNotEmpty(userInfos) && userInfos.size() > 0) {
                        if (ObjectUtils.isNotEmpty(userInfos.get(0).getIsOpenGesture()) && "1".equals(userInfos.get(0).getIsOpenGesture())) {
                            Intent intent = new Intent(TraLoginActivity.this, GestureLoginActivity.class);
                            intent.putExtra("phone", userInfos.get(0).getPhone());
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same visibility rule for the password clear icon as for the phone.
                if (s.length() == 0) {
                    imgClearPass.setVisibility(View.INVISIBLE);
                }
                if (s.toString().trim().length() > 0) {
                    imgClearPass.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Sends the login request. It relies on phone and password already being set and validated by
     * handleClick.
     */
    public final void j() {
        String deviceId = DeviceUtils.getAndroidID();
        Map<String, Object> params = new HashMap();
        // The credentials go out AES-encrypted, and the "enc" flag of "1" below marks the request
        // that way.
        params.put("phoneNum", AesUtil.encrypt(this.phone));
        params.put("usrpwd", AesUtil.encrypt(this.password));

        params.put("loginNo", "M001");
        params.put("deviceNo", deviceNo = VersionUtil.getDeviceModel());
        params.put("deviceId", deviceId);


        // gesResetState defaults to "0" and takes the saved account's isOpenGesture unless
        // forgetGesture is "1" or no account exists. A stored "1" with an empty forgetGesture
        // sends "1"; the same account with forgetGesture "1" sends "0".
        List<UserInfo> userInfos = userInfoDao.findUserInfoWhere(UserInfo.class,WhereBuilder.b("phone", "=", phone));
        String gesResetState = "0";
        if(!"1".equals(forgetGesture) && ObjectUtils.isNotEmpty(userInfos)){
            if(ObjectUtils.isNotEmpty(userInfos.get(0).getIsOpenGesture())){
                gesResetState = userInfos.get(0).getIsOpenGesture();
            }
        }
        // signature over the login fields
        macValue = EncryptUtils.encryptMD5ToString(phone + password + "M001" + deviceNo + deviceId + gesResetState + "TUxACv1LXQwGV8VZV9wrB5WXSVDHPGSTHACEMeTVT3Y=");
        // The digest is computed over the plain phone and password, not the encrypted ones, in the
        // fixed order phone, password, "M001", deviceNo, deviceId, gesResetState, suffix. Changing
        // any of these sent values or their order changes macValue.
        params.put("gesResetState",gesResetState);
        params.put("macValue", macValue);
        params.put("enc", "1");
        params.put("deviceType", "Android");

        // The callback shows a progress message. Only RETURNCODE "000" counts as success, and any
        // other code shows the server's ERRORMSG.
        HttpHelper.post(AppConfig.loginUrl, params, new ProgressJsonCallback(TraLoginActivity.this, "登录中...") {
            @Override
            public void handleSuccess(JSONObject response) {
                if ("000".equals(response.getString("RETURNCODE"))) {

                    // The plate number is kept in static AppConfig state, and k() sends it as
                    // "tt2".
                    AppConfig.plateNumber = response.getString("usrtt2");

                    AppConfig.sessionToken = response.getString("gestureToken");
                    String gestureState = response.getString("gestureState");
                    // Saving the phone makes the next launch prefill it.
                    prefsStore.put(PrefKeys.loginPhone, phone);
                    ToastUtils2.showShortToast(TraLoginActivity.this, "登录成功");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                    // A row is added only when no account existed for this phone. An existing row
                    // keeps its old isOpenGesture and is not updated from gestureState here.
                    if (ObjectUtils.isEmpty(userInfos)) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setIsOpenGesture(gestureState);
                        userInfo.setPhone(phone);
                        userInfoDao.replaceUserInfo(userInfo);
                    }

                    // With gestureState "0", the app goes to LoginActivity if noHintAgain is "1",
                    // and otherwise to gesture setup in mode "0". With any other state,
                    // forgetGesture "1" forces gesture setup, and otherwise REFRESH_GESTURE_STATUE
                    // is posted before going to LoginActivity.
                    if ("0".equals(gestureState)) {
                        if ("1".equals(prefsStore.get(PrefKeys.noHintAgain))) {
                            TraLoginActivity.this.navigateTo(LoginActivity.class);
                        } else {
                            Bundle b = new Bundle();
                            b.putString("gestureMode", "0");
                            b.putString("phone", phone);
                            TraLoginActivity.this.navigateTo(SettingGestureActivity.class, b);
                        }
                    } else {
                        if ("1".equals(forgetGesture)) {
                            Bundle b = new Bundle();
                            b.putString("gestureMode", "0");
                            b.putString("phone", phone);
                            TraLoginActivity.this.navigateTo(SettingGestureActivity.class, b);
                        } else {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_GESTURE_STATUE));
                            TraLoginActivity.this.navigateTo(LoginActivity.class);
                        }
                    }
                    // k() runs after navigation has started, still inside this callback. This
                    // activity is not finished here.
                    k();
                } else {
                    ToastUtils2.showShortToast(TraLoginActivity.this, response.getString("ERRORMSG"));
                }
            }

            @Override
            public void handleError(JSONObject error) {
                // Transport errors are only logged and no toast is shown.
                LogUtil.i(error.toJSONString());
            }
        });
    }

    /**
     * Fetches the vehicle list for AppConfig.plateNumber, takes the first entry's BINDID and posts
     * it to setCurVehUrl. It depends on j() having set plateNumber first.
     */
    public final void k() {
        Map<String, Object> params = new HashMap<>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.vehListUrl, params, new ProgressJsonCallback(TraLoginActivity.this, "加载中...") {

            @Override
            public void handleSuccess(JSONObject response) {
                if ("000".equals(response.getString("RETURNCODE"))) {
                    String list = response.getString("LIST");
                    if (ObjectUtils.isNotEmpty(TraLoginActivity.this)) {
                        JSONArray jsonArray = JSON.parseArray(list);
                        // With an empty list no further request is made, and the current vehicle
                        // preferences stay unchanged.
                        if (jsonArray.size() > 0) {
                            String bindId = jsonArray.getJSONObject(0).getString("BINDID");
                            Map<String, Object> params = new HashMap<>();
                            params.put("bindid", bindId);
                            params.put("tt2", AppConfig.plateNumber);

                            HttpHelper.post(AppConfig.setCurVehUrl, params, new ProgressJsonCallback(TraLoginActivity.this, "加载中...") {
                                @Override
                                public void handleSuccess(JSONObject response) {
                                    LogUtils.i("设置本人车辆为当前系统车辆完成");
                                    // On success the bind id, owner and relation are saved. The
                                    // static selection is switched to the login plate with
                                    // vehicleMode 0 only when the stored vehicleMode equals
                                    // flowMain.
                                    if ("000".equals(response.getString("RETURNCODE"))) {
                                        Gson jsonParser = new Gson();
                                        SetCurVehBean setCurVehBean = jsonParser.fromJson(response.toString(), SetCurVehBean.class);
                                        prefsStore.put(PrefKeys.currentVehicleBindId, setCurVehBean.getBINDID());
                                        prefsStore.put(PrefKeys.owner, setCurVehBean.getOWNER());
                                        prefsStore.put(PrefKeys.isOwnCar, setCurVehBean.getNEXUS());
                                        if (PrefKeys.flowMain.equals(prefsStore.get(PrefKeys.vehicleMode))) {
                                            AppConfig.selectedPlate = AppConfig.plateNumber;
                                            AppConfig.vehicleMode = 0;
                                        }
                                        // REFRESH_H5 is posted a second time, now that the current
                                        // vehicle is saved.
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
                                    }
                                }

                                // Errors from either vehicle request do nothing, so login still
                                // counts as complete without a current vehicle.
                                @Override
                                public void handleError(JSONObject error) {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void handleError(JSONObject error) {

            }
        });

    }

    @Override
    public void handleClick(View view) {
        // All clicks registered with this activity in initData are dispatched here by view id.
        switch (view.getId()) {
            case R.id.btn_login:
                phone = etPhone.getText().toString().trim();
                password = etPass.getText().toString().trim();

                // The checks run in order and only the first failure is shown. A valid phone with
                // an empty password and an unchecked agreement shows only the password prompt, and
                // j() runs only when all four checks pass.
                if (CommonUtils.isBlank(phone)) {
                    ToastUtils2.showShortToast(TraLoginActivity.this, "请输入手机号");
                } else if (!CommonUtils.isValidPhone(phone)) {
                    ToastUtils2.showShortToast(TraLoginActivity.this, "请输入正确的手机号");
                } else if (CommonUtils.isBlank(password)) {
                    ToastUtils2.showShortToast(TraLoginActivity.this, "请输入密码");
                } else if (!cbAgreement.isChecked()) {
                    ToastUtils2.showShortToast(TraLoginActivity.this, "请认真阅读《用户协议》和《隐私政策》");
                } else {
                    j();
                }

                break;
            case R.id.img_list:
                // The list and the login button take turns: opening the list hides the button and
                // flips the arrow up, and closing it restores both.
                if (rcvHistory.getVisibility() == View.INVISIBLE) {
                    imgList.setImageResource(R.drawable.ic_arrow_up_24dp);
                    rcvHistory.setVisibility(View.VISIBLE);
                    btnLogin.setVisibility(View.GONE);
                } else {
                    imgList.setImageResource(R.drawable.ic_arrow_down_24dp);
                    rcvHistory.setVisibility(View.INVISIBLE);
                    btnLogin.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_clearPass:
                etPass.setText("");
                break;
            case R.id.img_clearPhone:
                etPhone.setText("");
                break;
            case R.id.tv_code:
                // The code-login, forgotten-password and register links open their screens without
                // finishing this one.
                startActivity(new Intent(TraLoginActivity.this, PhoneCodeLoginActivity.class));
                break;
            case R.id.tv_forgetPass:
                startActivity(new Intent(TraLoginActivity.this, TraForgetPasswordActivity.class));
                break;
            // Both agreement links open WebActivity with only a title and a URL extra.
            case R.id.tv_privacyAgreement:
                Intent xieyi = new Intent();
                xieyi.setClass(TraLoginActivity.this, WebActivity.class);
                xieyi.putExtra("title", "隐私政策");
                xieyi.putExtra("url", "https://portal.example/124/ysxy.html");
                startActivity(xieyi);
                break;
            case R.id.tv_register:
                startActivity(new Intent(TraLoginActivity.this, TraRegisterActivity.class));
                break;
            case R.id.tv_userAgreement:
                Intent yinsi = new Intent();
                yinsi.setClass(TraLoginActivity.this, WebActivity.class);
                yinsi.putExtra("title", "用户协议");
                yinsi.putExtra("url", "https://portal.example/124/useragreement.html");
                startActivity(yinsi);
                break;

        }
    }
}
