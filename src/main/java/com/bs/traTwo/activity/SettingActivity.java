/*
 * Lets the user switch the gesture lock on, change it or switch it off, and open account security.
 * Each time the page resumes, it looks up the local UserInfo row for the stored login phone. It
 * then shows either the single open row or the edit and close rows. Each row starts
 * GestureLockActivity with its mode string and that phone.
 */
package com.bs.traTwo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.UserInfo;

import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.UserInfoDao;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * 设置:开启 / 修改 / 关闭手势密码(GestureLockActivity 模式 0 / 2 / 1),账号安全。
 */
public class SettingActivity extends BaseActivity {

    public ImageView headLeft;
    public TextView headTitle;
    public LinearLayout gestureOpenLayout;
    public LinearLayout gestureEditLayout;
    public LinearLayout gestureCloseLayout;
    public LinearLayout accountSecurityLayout;

    public PrefsStore prefs;
    public UserInfoDao userInfoDao;
    /**
     * Login phone read in onResume and passed to the gesture page, so that page acts on the same
     * account row.
     */
    public String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initViews() {
        prefs = PrefsStore.getInstance(this);
        // A fresh DAO per page, used only for the lookup in onResume.
        userInfoDao = new UserInfoDao();
        headLeft = findViewById(R.id.head_left);
        headTitle = findViewById(R.id.head_title);
        gestureOpenLayout = findViewById(R.id.ly_gesture_open);
        gestureEditLayout = findViewById(R.id.ly_gesture_edit);
        gestureCloseLayout = findViewById(R.id.ly_gesture_close);
        accountSecurityLayout = findViewById(R.id.ly_account_security);
        headLeft.setImageResource(R.drawable.ic_back_black);
        headTitle.setText("设置");
    }

    @Override
    public void initData() {
        headLeft.setOnClickListener(this);
        gestureOpenLayout.setOnClickListener(this);
        gestureEditLayout.setOnClickListener(this);
        gestureCloseLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 手势页返回后按本机记录刷新手势状态
        phone = prefs.get(PrefKeys.loginPhone);
        List<UserInfo> userInfos = userInfoDao.findUserInfoWhere(UserInfo.class, WhereBuilder.b("phone", "=", phone));
        // Only the first matching row counts, and only the exact string "1" means on; no row, or
        // any other value such as null or "0", shows the lock as off.
        boolean open = ObjectUtils.isNotEmpty(userInfos) && "1".equals(userInfos.get(0).getIsOpenGesture());
        // The open row and the edit/close pair are always shown as opposites.
        gestureOpenLayout.setVisibility(open ? View.GONE : View.VISIBLE);
        gestureEditLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        gestureCloseLayout.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.ly_gesture_open:
                openGestureLock("0");
                break;
            case R.id.ly_gesture_edit:
                openGestureLock("2");
                break;
            case R.id.ly_gesture_close:
                openGestureLock("1");
                break;
            case R.id.ly_account_security:
                navigateTo(AccountSecurityActivity.class);
                break;
        }
    }

    /**
     * Bundles the mode with the phone last read in onResume; since onResume runs before any click,
     * the phone matches the rows currently shown.
     */
    public final void openGestureLock(String gestureMode) {
        Bundle b = new Bundle();
        b.putString("gestureMode", gestureMode);
        b.putString("phone", phone);
        navigateTo(GestureLockActivity.class, b);
    }
}
