/*
 * Base screen for the app's activities: once a subclass sets its layout, setContentView runs
 * initViews and then initData. Every click routed through this activity as listener passes a 500
 * ms debounce before it reaches handleClick. The class also holds an optional loading panel
 * (initLoadingViews, then showLoading, showLoadError or hideLoading), a two-button bar, a reusable
 * dialog builder and helpers that start another activity with optional extras. onCreate removes
 * the title bar, sets pan mode for the soft keyboard and applies grayscale from a saved preference
 * before any content is set.
 */
package com.bs.tra.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.tra.R;
import com.lidroid.xutils.DbUtils;

import app.data.Logger;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.CommonUtils;
import app.data.ToastUtils2;
import ui.dialog.CustomDialog;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public DbUtils dbUtils;

    public long lastClickTime;// 上次点击,判断连续点击

    /**
     * Created on the first showDialog call and reused after that; each call overwrites its
     * message, title and both buttons.
     */
    public CustomDialog.Builder builder;// 弹框构建器

    /**********加载框************/
    public TextView statusText;
    public TextView tv_content;// 提示内容
    public Button btn_left, btn_right;// 左右按钮
    public ImageView imgRefresh;
    public ImageView imgLoading;
    public LinearLayout linRefresh;
    public Animation loadingAnimation;


    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 底部2个按钮
     */
    public void setButtonTexts(String msgText, String txtBtnLeft, String txtBtnRight) {

        // Looks the views up in the current layout on each call, so it must run after
        // setContentView, and the layout must contain tv_content, btn_left and btn_right;
        // registering this activity as listener sends their clicks through the debounce in
        // onClick.
        tv_content = findViewById(R.id.tv_content);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        tv_content.setText(msgText);
        btn_left.setText(txtBtnLeft);
        btn_right.setText(txtBtnRight);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_content.setOnClickListener(this);
    }

    /**
     * 初始化加载框
     */
    public void initLoadingViews() {
        // These fields stay null until this runs, and showLoading, showLoadError and hideLoading
        // dereference them, so call this after setContentView and before any of them.
        statusText = findViewById(R.id.statusText);
        linRefresh = findViewById(R.id.lin_refresh);// 刷新点击框
        imgRefresh = findViewById(R.id.img_refresh);// 刷新icon
        imgLoading = findViewById(R.id.img_loading);
        // The animation is loaded once and reused by every showLoading call; the linear
        // interpolator keeps the rotation speed constant.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        // Only the refresh icon gets the listener, so a retry tap reaches handleClick as
        // imgRefresh after the debounce.
        imgRefresh.setOnClickListener(this);
    }

    /**
     * 跳转到另外的页面
     */
    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    public void navigateTo(Class<?> cls, Bundle b) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    //清除之前的Activiy栈 然后进行跳转的方法
    public void navigateClearTop(Class<?> cls) {
        navigateClearTop(cls, null);
    }

    //清除之前的Activiy栈 然后进行跳转的方法
    public void navigateClearTop(Class<?> cls, Bundle b) {
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the activities above
        // it are finished rather than a new copy being stacked on top.
        Intent intent = new Intent();
        //清除之前的Activiy栈 然后进行跳转
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, cls);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    /**
     * 加载失败
     */
    public void showLoadError() {
        // Stops the spinner before hiding it and shows the refresh icon in its place so the user
        // can tap to retry; the panel itself stays visible.
        imgLoading.clearAnimation();
        statusText.setText("加载失败！请检查网络设置，点击重试...");
        statusText.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        linRefresh.setVisibility(View.VISIBLE);
    }

    public void showShortToast(String msg) {
        ToastUtils2.showShortToast(getApplicationContext(), msg);
    }

    public void showLongToast(String msg) {
        ToastUtils2.showLongToast(getApplicationContext(), msg);
    }

    /**
     * 显示加载界面
     */
    public void showLoading() {
        statusText.setText("努力加载中，请稍后...");
        statusText.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.VISIBLE);
        imgRefresh.setVisibility(View.GONE);
        linRefresh.setVisibility(View.VISIBLE);
        imgLoading.startAnimation(loadingAnimation);
    }

    /**
     * 隐藏加载界面
     */
    public void hideLoading() {
        imgLoading.clearAnimation();
        imgLoading.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        linRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ignored clicks do not update lastClickTime, so the window counts from the last accepted
        // click: clicks at 1000, 1400 and 1501 ms handle only the first and third. lastClickTime
        // starts at 0, so the first real click passes.
        long curClickTime = System.currentTimeMillis();// 防止过速点击
        if ((curClickTime - lastClickTime) <= 500) {// 点击间隔不超过500毫秒视为无效点击，不处理
            return;
        } else {
            lastClickTime = curClickTime;
        }
        handleClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any content is added, which holds because subclasses call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Only the stored value "2" turns grayscale on; any other value, including a missing one,
        // turns it off, and putting the constant first keeps a null result from throwing.
        String old = PrefsStore.getInstance(BaseActivity.this).get(PrefKeys.styleData);
        if ("2".equals(old)) {
            CommonUtils.setGrayscale(BaseActivity.this, true);
        } else {
            CommonUtils.setGrayscale(BaseActivity.this, false);
        }
    }

    @Override
    public void onDestroy() {
        Logger.log("remove---" + this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads run initViews before initData, so data setup can rely on the views
        // that initViews found.
        super.setContentView(layoutResID);
        initViews();
        initData();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
        initData();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        initViews();
        initData();
    }

    /**
     * 处理点击事件
     *
     * @param v 当前触发点击事件的view
     */
    public abstract void handleClick(View v);


    /**
     * 显示弹框，点击外部不可取消
     */
    public Dialog showDialog(String message, String title, String txt1,
                             DialogInterface.OnClickListener listener1, String txt2,
                             DialogInterface.OnClickListener listener2) {
        if (builder == null) {
            builder = new CustomDialog.Builder(BaseActivity.this);
        }
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(txt1, listener1);
        builder.setNegativeButton(txt2, listener2);
        Dialog dialog = builder.create();
        // Tapping outside does not close the dialog; the returned Dialog is the caller's handle
        // for dismissing it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


}
