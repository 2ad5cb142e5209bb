/*
 * Builds the "My" tab: a title bar with a settings button, a set of profile rows and an exit
 * button. createView inflates the layout, registers the fragment with EventBus and obtains the
 * PrefsStore and UserInfoDao, and handleClick routes taps to screens, placeholder toasts or a
 * confirmation sheet. Confirming exit calls logout, which posts to logoutUrl and, on a "000"
 * reply, picks GestureLoginActivity or TraLoginActivity from the stored UserInfo of the logged-in
 * phone, broadcasts REFRESH_TRA_LOGIN and finishes the host activity. EventBus registration lasts
 * from createView until onDestroy.
 */
package com.bs.traTwo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.base.BaseFragment;
import com.bs.traTwo.activity.GestureLoginActivity;
import com.bs.traTwo.activity.MyBookRecordActivity;
import com.bs.traTwo.activity.SettingActivity;
import com.bs.traTwo.activity.TraAboutActivity;
import com.bs.traTwo.activity.TraLoginActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.bean.UserInfo;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.StatusBarUtil;
import app.data.ToastUtils2;
import app.data.UserInfoDao;
import app.ui.ActionSheet;
import app.ui.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.db.sqlite.WhereBuilder;

public class MyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public Button leftButton,settingsButton;
    public TextView titleView;
    public LinearLayout item1Layout,bookRecordLayout,item3Layout,vehicleLayout,item5Layout;
    public RelativeLayout titleBar;

    /**
     * Supplies loginPhone for the UserInfo lookups and receives vehicleMode before
     * TraVehTwoActivity opens.
     */
    public PrefsStore cache;
    /**
     * Created anew in every createView; logout queries it by the cached login phone.
     */
    public UserInfoDao userDb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hooks the rows and settings button that createView assigns; about_layout and exit_button get
     * this listener inside createView instead, so their taps also reach handleClick.
     */
    @Override
    public void initViews() {
        item1Layout.setOnClickListener(this);
        bookRecordLayout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        vehicleLayout.setOnClickListener(this);
        item5Layout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The check keeps a second createView, when the view is rebuilt while the fragment lives,
        // from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userDb = new UserInfoDao();
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        titleView = (TextView)view.findViewById(R.id.top_title_text_view);
        titleBar = (RelativeLayout)view.findViewById(R.id.common_title_bar);
        leftButton = (Button)view.findViewById(R.id.nav_left_button);
        settingsButton = (Button)view.findViewById(R.id.nav_right_button);
        leftButton.setCompoundDrawables(null, null, null, null);

        item1Layout = (LinearLayout)view.findViewById(R.id.my_item_1_layout);
        bookRecordLayout = (LinearLayout)view.findViewById(R.id.book_record_layout);
        item3Layout = (LinearLayout)view.findViewById(R.id.my_item_3_layout);
        vehicleLayout = (LinearLayout)view.findViewById(R.id.vehicle_layout);
        item5Layout = (LinearLayout)view.findViewById(R.id.my_item_5_layout);
        view.findViewById(R.id.about_layout).setOnClickListener(this);
        view.findViewById(R.id.exit_button).setOnClickListener(this);

        cache = PrefsStore.getInstance(getActivity());

        titleView.setText("我的");
        settingsButton.setText("设置");
        // Pads the title bar by the status bar height so its content starts below the status bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        titleBar.setPadding(0, statusBarHeight, 0, 0);

        StatusBarUtil.setDarkMode(false, getActivity());
        return view;
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.my_item_1_layout:
                ToastUtils2.showShortToast(getActivity(), "正在建设中...");
                break;
            case R.id.exit_button:
                //登出
                ActionSheet warningDialog = DialogHelper.showWarningDialog(getActivity(), "是否确认退出", true);
                warningDialog.setCancelText("取消");
                warningDialog.setConfirmText("确定");
                warningDialog.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                warningDialog.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        logout(actionSheet);
                    }
                });
                break;
            case R.id.nav_right_button:
                //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.vehicle_layout:
                // Overwrites any flow mode stored earlier by other screens with flowDefault before
                // TraVehTwoActivity opens.
                cache.put(PrefKeys.vehicleMode, PrefKeys.flowDefault);
                navigateTo(TraVehTwoActivity.class);
                break;
            case R.id.about_layout:
                //关于
                navigateTo(TraAboutActivity.class);
                break;
            case R.id.my_item_0_layout:
                ToastUtils2.showShortToast(getActivity(), "正在建设中...");
                break;
            case R.id.login_layout:
                ((LoginActivity)getActivity()).showLogin(true);
                break;
            case R.id.book_record_layout:
                //预约记录
                navigateTo(MyBookRecordActivity.class);
                break;
            case R.id.my_item_3_layout:
                ToastUtils2.showShortToast(getActivity(), "正在建设中...");
                break;
            case R.id.my_item_5_layout:
                ToastUtils2.showShortToast(getActivity(), "正在建设中...");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userDb.findUserInfoWhere(UserInfo.class, WhereBuilder.b("phone", "=", cache.get(PrefKeys.loginPhone)));
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case REFRESH_GESTURE_STATUE:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createView; without it EventBus would keep a reference to
        // the destroyed fragment and keep delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // 退出登录
    public final void logout(final ActionSheet dialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("tt2", AppConfig.plateNumber);
        HttpHelper.post(AppConfig.logoutUrl, params, new ProgressJsonCallback(getActivity(), "请稍候...") {
            @Override
            public void handleError(JSONObject obj) {
                // On failure only the sheet is closed; nothing else changes in this fragment.
                dialog.dismiss();
            }

            @Override
            public void handleSuccess(JSONObject obj) {
                String code = obj.getString("RETURNCODE");
                if ("000".equals(code)) {
                    // Only the first UserInfo matching the cached login phone is used. Gesture
                    // login is chosen only when its isOpenGesture is exactly "1"; an empty list,
                    // an empty flag or any other value leads to TraLoginActivity.
                    List<UserInfo> list = userDb.findUserInfoWhere(UserInfo.class, WhereBuilder.b("phone", "=", cache.get(PrefKeys.loginPhone)));
                    if (ObjectUtils.isNotEmpty(list) && list.size() > 0
                            && ObjectUtils.isNotEmpty(list.get(0).getIsOpenGesture())
                            && "1".equals(list.get(0).getIsOpenGesture())) {
                        Intent intent = new Intent(getActivity(), GestureLoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of
                        // the target in the task instead of stacking a new one on top of them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("phone", list.get(0).getPhone());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(getActivity(), TraLoginActivity.class);
                        getActivity().startActivity(intent);
                    }

                    // 发送消息通知刷新登录
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_TRA_LOGIN, "clean"));
                    // The next screen is started and the event posted before the sheet is
                    // dismissed and the host finished, so the sheet is closed while its activity
                    // still exists.
                    dialog.dismiss();
                    getActivity().finish();
                } else {
                    // On any other RETURNCODE the sheet stays open and the decoded ERRORMSG is
                    // shown only when non-empty.
                    String errorMsg = Base64Util.decodeToString(obj.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(getActivity(), errorMsg);
                    }
                }
            }
        });
    }
}
