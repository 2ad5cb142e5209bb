/*
 * Runs a gesture-pattern screen whose mode comes from the launching intent's extras and decides
 * how the large lock panel is started for the given phone number. initViews resolves the views and
 * registers this activity as all four panel listeners, and initData then wires the header and
 * checkbox. From there the panel drives the flow by calling back here: it mirrors its trace on the
 * small indicator, locks itself, asks for vibration, pushes status text and, once a pattern is
 * confirmed, hands it to submitGesturePassword. A confirmed pattern is posted encrypted to the
 * server; on success the user record is saved locally, a finish event is broadcast, the login
 * screen opens and this screen closes.
 */
package com.bs.traTwo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.AesUtil;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.data.UserInfoDao;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 手势锁页面
 */
public class SettingGestureActivity extends BaseActivity implements
        ExpandLockView.OnLockPanelListener,
        ExpandLockView.OnUpdateIndicatorListener,
        ExpandLockView.OnUpdateMessageListener,
        ExpandLockView.OnFinishDrawPasswordListener {

    /** 指示锁（小的九宫格手势锁） */
    public IndicatorLockView indicatorLockView;
    /** 扩展锁（大的手势锁） */
    public ExpandLockView expandLockView;
    /** 提示文本 */
    public TextView messageText;
    /** 错误动画 */
    public Animation errorAnimation;
    /** 震动器 */
    public Vibrator vibrator;
    /**
     * 提示语
     */
    public String MESSAGE_DRAW_PASSWORD = "图案绘制成功,请再次绘制图案,图案已设置,图案正确,图案正确,请绘制新图案";
    
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public TextView headRight;
	/**
	 * Its checked state is persisted under PrefKeys.noHintAgain as "1" or "0" by the listener set
	 * in initData.
	 */
	@BindView(R.id.cb_no_hint_again)
    public CheckBox cbNoHintAgain;
    public PrefsStore settingManager;
    /**
     * Read from the "phone" extra; it is passed to the panel in modes 0 and 1 and stored in the
     * saved user record.
     */
    public String phoneNumber;
    public UserInfoDao userDao;

    @Override
    public void handleClick(View view) {


    }

    @Override
    public void verifyGesturePassword(String gesturePassword) {
    }

	@Override
	public void initViews() {
		// Binding must come first, because the header fields and checkbox used below are only
		// filled by it and would otherwise be null.
		ButterKnife.bind(this);
		settingManager = PrefsStore.getInstance(this);
		userDao = new UserInfoDao();
	    expandLockView = findViewById(R.id.vp_lock_view);
        messageText = findViewById(R.id.tv_message);
        indicatorLockView = findViewById(R.id.il_lock_view);
        vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        headLeft.setImageResource(R.drawable.ic_back_black);
        Bundle bundle = getIntent().getExtras();
        // The launcher is expected to supply both "gestureMode" and "phone"; the bundle is read
        // without a null check.
        String gestureMode = bundle.getString("gestureMode");
        phoneNumber = bundle.getString("phone");
        // Mode "0" adds a skip action and starts panel mode 0, mode "1" starts panel mode 1, and
        // mode "2" only sets the action mode without a phone number; any other value leaves the
        // panel's mode as it was.
        if("0".equals(gestureMode)) {
        	headRight.setText("跳过");
			headTitle.setText("设置手势密码");
			expandLockView.initActionMode(0,phoneNumber);
		} else if("1".equals(gestureMode)) {
			headTitle.setText("手势密码");
			expandLockView.initActionMode(1,phoneNumber);
		} else if ("2".equals(gestureMode)) {
			expandLockView.setActionMode(2);
		}

        
		errorAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		expandLockView.setShowError(true);
		// With this activity registered for all four callbacks, panel events reach the handlers
		// below; if any registration is removed, that callback stops firing here.
		expandLockView.setOnLockPanelListener(this);
		expandLockView.setOnUpdateIndicatorListener(this);
		expandLockView.setOnUpdateMessageListener(this);
		expandLockView.setOnFinishDrawPasswordListener(this);
	}

    @Override
	public void initData() {
    	cbNoHintAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				if(checked){
					settingManager.put(PrefKeys.noHintAgain,"1");
				} else {
					settingManager.put(PrefKeys.noHintAgain,"0");
				}
			}
		});
    	
		headLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
		headRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skip broadcasts the finish event, opens the login screen and closes this one,
				// without submitting any pattern.
				EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.FINISH_TRA_LOGIN));
				navigateTo(LoginActivity.class);
				finish();
			}
		});
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_gesture);
    }

    /**
     * 更新指示器路径
     */
    @Override
    public void onUpdatePath() {
        // Only a non-empty trace is copied, so the indicator keeps its previous path when the
        // panel reports an empty one.
        if (expandLockView.getPointTrace().size() > 0) {
            indicatorLockView.setPath(expandLockView.getPointTrace());
        }
    }

    /**
     * 锁定面板
     */
    @Override
    public void onLockPanel() {
        // 锁定视图
        expandLockView.setIsPanelLocked(true);
        // 设置锁定时间
        expandLockView.setLockTime(300);
    }

    /**
     * 振动反馈
     *
     * @param type 反馈类型，长就是长震动，短就是短震动
     */
    @Override
    public void vibrateFeedback(String type) {

        if ("long".equals(type)) {
            // The array follows Vibrator's wait/vibrate timing: wait 50 ms, then vibrate 200 ms,
            // and the repeat index -1 plays it once.
            vibrator.vibrate(new long[]{50, 200}, -1);
        }
        else {
            // Any type other than "long", including null, gets the short 50 ms buzz after the same
            // 50 ms wait.
            vibrator.vibrate(new long[]{50, 50}, -1);
        }
    }


    /**
     * 图案设置成功
     */
    @Override
    public void submitGesturePassword(final String password) {
      	 Map<String, Object> params = new HashMap<>();
         // Both fields are filled from the panel's current password, encrypted the same way; the
         // password argument is used only for the local record below.
         params.put("gesturePwd", AesUtil.encrypt(expandLockView.getPassword()));
         params.put("reGesturePwd", AesUtil.encrypt(expandLockView.getPassword()));  //第一个和第二个密码要对应上
   	  	// tt2 carries AppConfig.plateNumber, and enc "1" is sent alongside the encrypted fields.
   	  	params.put("tt2", AppConfig.plateNumber);
   	  	params.put("enc", "1");
            HttpHelper.post(AppConfig.openGestureUrl,  params,  new ProgressJsonCallback<String>(this, "加载中...") {
				@Override
				public void handleSuccess(JSONObject jsonObject) {
					// RETURNCODE "000" marks success; only then is a UserInfo with the phone, the
					// password argument and isOpenGesture "1" saved through userDao.
					if("000".equals(jsonObject.getString("RETURNCODE"))) {
						showLongToast("设置手势密码成功");
						UserInfo u = new UserInfo();
						u.setPhone(phoneNumber);
						u.setPassword(password);
						u.setIsOpenGesture("1");
						userDao.saveOrUpdateUserInfo(u);
						navigateTo(LoginActivity.class);
						EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.FINISH_TRA_LOGIN));
						finish();
					}else{
						// ERRORMSG arrives Base64-encoded; it is decoded and shown only when
						// non-empty, so a failure without a message leaves the screen silent.
						String error = Base64Util.decodeToString(jsonObject.getString("ERRORMSG"));
						if(ObjectUtils.isNotEmpty(error)){
			                ToastUtils2.showShortToast(SettingGestureActivity.this,error);
						}
					}
				}

				@Override
				public void handleError(JSONObject jsonObject) {
				}
			});
    }

    /**
     * 显示提示信息
     *
     * @param message 提示信息
     */
    @Override
    public void showMessage(String message) {

        // Matching uses contains on one comma-joined string, so any listed phrase or any part of
        // one gets the normal dark grey colour; every other message is treated as an error, turns
        // red and plays the shake animation.
        if (MESSAGE_DRAW_PASSWORD.contains(message)) {
            messageText.setTextColor(0xff434242);
        }

        else {
            messageText.setTextColor(0xffe44d4d);
            messageText.startAnimation(errorAnimation);
        }

        messageText.setText(message);
    }

}
