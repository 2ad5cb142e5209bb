/*
 * Screen that sets up or turns off a gesture pattern for a phone number, chosen by the
 * "gestureMode" extra, and answers the callbacks of ExpandLockView. initViews points the lock
 * view's four listener interfaces back at this activity and restores any lock deadline saved in
 * the local user table. The finish-draw callbacks submitGesturePassword and verifyGesturePassword
 * post the encrypted pattern to the server and write the outcome through UserInfoDao. A
 * server-imposed lock saves its due time to that table, so the next visit to this screen resumes
 * the countdown. Leaving by either back path posts REFRESH_GESTURE_STATUE.
 */
package com.bs.traTwo.activity;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.UserInfo;
import com.bs.traTwo.gestruelock.ExpandLockView;
import com.bs.traTwo.gestruelock.IndicatorLockView;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.AesUtil;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.RetryTextTimer;
import app.data.ToastUtils2;
import app.data.UserInfoDao;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.db.sqlite.WhereBuilder;

public class GestureLockActivity extends BaseActivity implements ExpandLockView.OnLockPanelListener,ExpandLockView.OnUpdateIndicatorListener,ExpandLockView.OnUpdateMessageListener,ExpandLockView.OnFinishDrawPasswordListener {
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_right)
    public TextView headRight;
    @BindView(R.id.head_title)
    public TextView headTitle;
    public ExpandLockView lockView;
    public IndicatorLockView indicatorView;
    public TextView tipView;
    public Animation shakeAnimation;
    public Vibrator vibrator; //振动器
    /**
     * Success prompts joined into one comma-separated string; showMessage checks whether an
     * incoming message occurs inside it to pick neutral or error styling.
     */
    public String okTips="图案绘制成功,请再次绘制图案,图案已设置,图案正确,图案正确,请绘制新图案";
    public PrefsStore prefs;
    /**
     * Phone from the intent extras, written into UserInfo rows after a successful set-up or
     * turn-off; lock deadlines are instead keyed by the stored login phone.
     */
    public String phone;
    /**
     * Local user table access, holding per-phone gesture flag, pattern and lock deadline
     * (keyboardLockTime).
     */
    public UserInfoDao dbHelper;
    @Override
    public void handleClick(View view) {


    }
    /**
     * Looks up views in the layout set in onCreate, so it needs that layout in place. The mode
     * extra picks the lock view's action: "0" sets a new pattern and shows a skip button, "1"
     * turns the gesture off for phone, "2" only sets action mode 2; any other value leaves the
     * view in its default mode.
     */
    @Override
    public void initViews() {

        ButterKnife.bind(this);
        prefs = PrefsStore.getInstance(this);
        dbHelper = new UserInfoDao();
        lockView = findViewById(R.id.lockView);
        tipView = findViewById(R.id.tip);
        indicatorView = findViewById(R.id.indicatorView);
        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        headLeft.setImageResource(R.mipmap.ic_back_green);

        Bundle data = getIntent().getExtras();
        String gestureMode = data.getString("gestureMode");
        phone = data.getString("phone");
        if ("0".equals(gestureMode)) {
            headRight.setText("跳过");
            headTitle.setText("设置手势密码");
            lockView.initActionMode(0, phone);
        } else if ("1".equals(gestureMode)) {
            headTitle.setText("关闭手势密码");
            lockView.initActionModeWithCheck(1, phone, "no_check");
        } else if ("2".equals(gestureMode)) {
            lockView.setActionMode(2);
        }
         shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.lock_shake);
        lockView.setShowError(true);
        lockView.setOnLockPanelListener(this);
        lockView.setOnUpdateIndicatorListener(this);
        lockView.setOnUpdateMessageListener(this);
        lockView.setOnFinishDrawPasswordListener(this);
        //恢复本地保存的手势锁定截止时间
        List<UserInfo> userInfos = dbHelper.findUserInfoWhere(UserInfo.class, WhereBuilder.b("phone", "=", prefs.get(PrefKeys.loginPhone)));
        // Runs only when a row exists for the stored login phone; with no row the panel's lock
        // state is left as the view's default.
        if (ObjectUtils.isNotEmpty(userInfos) && userInfos.size() > 0) {
            String keyboardLockTime = userInfos.get(0).getKeyboardLockTime();
            if (ObjectUtils.isNotEmpty(keyboardLockTime)) {
                // The saved deadline must use this 14-digit form, the same one written from the
                // server's dueTime; a value that fails to parse is only logged and leaves the
                // panel unchanged.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    Date startTime = format.parse(keyboardLockTime);
                    // Remaining lock in milliseconds. Example: a deadline 90,500 ms ahead gives
                    // setLockTime(90), because integer division drops the partial second, while
                    // the countdown text runs the full 90,500 ms in one-second ticks. A past
                    // deadline gives zero or less and unlocks.
                    long time = startTime.getTime() - System.currentTimeMillis();
                    if (time > 0) {
                        lockView.setIsPanelLocked(true);
                        lockView.setLockTime((int)(time / 1000));
                        new RetryTextTimer(tipView, time, 1000).start();
                    }else {
                        lockView.setIsPanelLocked(false);
                        lockView.setLockTime(0);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else {
                // An empty saved deadline means no lock is pending.
                lockView.setIsPanelLocked(false);
                lockView.setLockTime(0);
            }
        }
    }

    @Override
    public void initData() {
        // Posts REFRESH_GESTURE_STATUE before finishing so subscribers reload the gesture state,
        // the same event the hardware back key sends in onKeyDown.
        headLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_GESTURE_STATUE));
                GestureLockActivity.this.finish();
            }
        });
        // The right header text is set to skip only in mode "0", but this listener is attached in
        // every mode and opens LoginActivity without finishing this screen.
        headRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                navigateTo(LoginActivity.class);
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_unlock);
    }

    /**
     * Posts the refresh event on the back key's down action, then always defers to the superclass,
     * so the back behaviour itself is unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听手机退出键
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if(event.getAction()==KeyEvent.ACTION_DOWN){
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_GESTURE_STATUE));
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors the lock view's current point trace onto the indicator; an empty trace leaves the
     * indicator's previous path in place.
     */
    @Override
    public void onUpdatePath() {
        //更新指示图标的轨迹
        if ((lockView.getPointTrace()).size() > 0) {
            indicatorView.setPath(lockView.getPointTrace());
        }
    }

    /**
     * Locks the panel for 300 seconds (5 × 60). Unlike the server lock in verifyGesturePassword,
     * this is not written to the local table that initViews restores from, and it starts no
     * countdown text.
     */
    @Override
    public void onLockPanel() {
        //锁定手势面板5分钟
        lockView.setIsPanelLocked(true);
        lockView.setLockTime(5*60);
    }

    /**
     * @param type:振动类型（"long"\"short"）可在这里配置不同提示下的不同振动长度
     */
    @Override
    public void vibrateFeedback(String type) {
        // Android vibration pattern: a 50 ms pause then a 200 ms buzz for "long", 50 ms for
        // anything else; -1 plays it once with no repeat.
        if("long".equals(type)){
            vibrator.vibrate(new long[]{50, 200}, -1);
        }else{
            vibrator.vibrate(new long[]{50, 50}, -1);
        }
    }
    /**
     * Sends the pattern held by the lock view, encrypted, as both gesturePwd and reGesturePwd,
     * with the session value tt2. Only RETURNCODE "000" counts as success: it stores the phone,
     * the drawn pattern and an enabled gesture flag, clears noHintAgain, opens LoginActivity and
     * closes this screen. Other codes show the Base64-decoded ERRORMSG when it is non-empty.
     */
    @Override
    public void submitGesturePassword(final String password) {
        Map<String,Object> params=new HashMap<>();
        params.put("gesturePwd", AesUtil.encrypt(lockView.getPassword()));
        params.put("reGesturePwd", AesUtil.encrypt(lockView.getPassword()));
        params.put("tt2", AppConfig.plateNumber);
        params.put("enc","1");
        HttpHelper.post(AppConfig.openGestureUrl, params, new ProgressJsonCallback<String>(this,"加载中...") {
            @Override
            public void handleError(JSONObject response) {
            }

            @Override
            public void handleSuccess(JSONObject response) {
                if("000".equals(response.getString("RETURNCODE"))){
                    showLongToast("设置手势密码成功");
                    String gestureState = response.getString("gestureState");
                    UserInfo userInfo=new UserInfo();
                    userInfo.setPhone(phone);
                    userInfo.setPassword(password);
                    userInfo.setIsOpenGesture("1");
                    dbHelper.saveOrUpdateUserInfo(userInfo);
                    navigateTo(LoginActivity.class);
                    prefs.remove(PrefKeys.noHintAgain);
                    GestureLockActivity.this.finish();
                }else{
                    String errorMsg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if(ObjectUtils.isNotEmpty(errorMsg)){
                        ToastUtils2.showShortToast(GestureLockActivity.this,errorMsg);
                    }
                }
            }
        });
    }
    /**
     * @param gesturePassword 绘制以后的密码
     */
    @Override
    public void verifyGesturePassword(String gesturePassword) {
        // Posts the encrypted drawn pattern to the turn-off endpoint with the session value tt2.
        Map<String,Object> params=new HashMap<>();
        params.put("gesturePwd", AesUtil.encrypt(gesturePassword));
        params.put("tt2", AppConfig.plateNumber);
        params.put("enc","1");
        HttpHelper.post(AppConfig.closeGestureUrl, params, new ProgressJsonCallback<String>(this,"加载中...") {
            @Override
            public void handleError(JSONObject response) {
                // CLOSE_GES_002 means the server has locked the panel: dueTime is saved as
                // keyboardLockTime for the login phone, and waitTime, which must be a decimal
                // integer of seconds, drives both the panel lock and the countdown, e.g. "300"
                // gives setLockTime(300) and a 300,000 ms timer. Any other error shows the
                // wrong-pattern text in red.
                if("CLOSE_GES_002".equals(response.getString("RETURNCODE"))){
                    String dueTime = response.getString("dueTime");
                    String waitTime = response.getString("waitTime");
                    UserInfo userInfo=new UserInfo();
                    userInfo.setPhone(prefs.get(PrefKeys.loginPhone));
                    userInfo.setKeyboardLockTime(dueTime);
                    dbHelper.updateUserInfo(userInfo, "keyboardLockTime");
                    lockView.setIsPanelLocked(true);
                    lockView.setLockTime(Integer.parseInt(waitTime));
                    new RetryTextTimer(tipView, Integer.parseInt(waitTime)*1000, 1000).start();
                }else {
                    tipView.setTextColor(0xffe44d4d);
                    tipView.setText("图案错误，请重新绘制");
                }
            }

            @Override
            public void handleSuccess(JSONObject response) {
                // On "000" records the gesture as off for phone and closes the screen; other codes
                // show the decoded ERRORMSG when non-empty.
                if("000".equals(response.getString("RETURNCODE"))){
                    showLongToast("关闭手势密码成功");
                    UserInfo userInfo=new UserInfo();
                    userInfo.setPhone(phone);
                    userInfo.setIsOpenGesture("0");
                    dbHelper.saveOrUpdateUserInfo(userInfo);
                    GestureLockActivity.this.finish();
                }else{
                    String errorMsg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if(ObjectUtils.isNotEmpty(errorMsg)){
                        ToastUtils2.showShortToast(GestureLockActivity.this,errorMsg);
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

        // Messages found inside okTips are shown in dark grey; anything else is treated as an
        // error, shown in red and shaken.
        if(okTips.contains(message)){
            tipView.setTextColor(0xff434242);
        }else{
            tipView.setTextColor(0xffe44d4d);
            tipView.startAnimation(shakeAnimation);
        }
        tipView.setText(message);
    }
}
