/*
 * Shows the account security screen, with entries to change the password and to close the account.
 * Closing the account needs two confirmation dialogs, the second opened from the first one's
 * confirm listener, before requestLogout sends the plate number to the logout endpoint. On
 * success, the locally stored user for the saved login phone decides the next screen; the code
 * then posts a login-refresh event and finishes. On a server error, it shows the decoded message
 * instead.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.UserInfo;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.data.UserInfoDao;
import app.codec.Base64Util;
import app.ui.ActionSheet;
import app.ui.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.db.sqlite.WhereBuilder;

public class AccountSecurityActivity extends BaseActivity {
    @BindView(R.id.lay_root)
    public LinearLayout lay_root;
    @BindView(R.id.head_left)
    public ImageView headLeft; //头部返回按钮
    @BindView(R.id.head_title)
    public TextView headTitle;//头部标题
    @BindView(R.id.ly_edit_psd)
    public LinearLayout ly_edit_psd; //修改密码
    @BindView(R.id.ly_zxzh)
    public LinearLayout ly_zxzh; //注销账号
    //------------------------------------------------------------------------------------------
    public UserInfoDao userManager;
    public PrefsStore spHelper;

    @Override
    public void initViews() {
        // Binds the annotated views before the header is filled in. It then creates the local user
        // store and the preferences handle that requestLogout reads later.
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.h_back);
        headTitle.setText("账号安全");
        userManager = new UserInfoDao();
        spHelper = PrefsStore.getInstance(this);
    }

    @Override
    public void initData() {
        //头部返回按钮
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //修改密码
        ly_edit_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountSecurityActivity.this,TraForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        //注销账号
        ly_zxzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the first confirmation. Cancelling only dismisses it; confirming opens a
                // second, more detailed warning.
                ActionSheet dialog = DialogHelper.showWarningDialog(AccountSecurityActivity.this, "是否确认注销账号", true);
                dialog.setCancelText("取消");
                dialog.setConfirmText("确定");
                dialog.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                dialog.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        // This is the second confirmation, and only its confirm button reaches
                        // requestLogout. That dialog is passed along so the response handlers can
                        // dismiss it.
                        ActionSheet dialog2 = DialogHelper.showWarningDialog(AccountSecurityActivity.this,
                                "注销账号将清除账号内数据信息，是否确认注销，点击确认表示用户已确认以上信息，确定需要注销", true);
                        dialog2.setCancelText("取消");
                        dialog2.setConfirmText("确定");
                        dialog2.setCancelListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onClick(ActionSheet actionSheet) {
                                actionSheet.dismiss();
                            }
                        });
                        dialog2.setConfirmListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onClick(ActionSheet actionSheet) {
                                requestLogout(actionSheet);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
    }

    @Override
    public void handleClick(View v) {

    }

    //注销账号
    public final void requestLogout(final ActionSheet dialog) {
        // Sends only the stored plate number, under the key tt2. The response is handled later in
        // the callback below, which is built with a waiting text.
        Map<String, Object> map = new HashMap<>();
        map.put("tt2", AppConfig.plateNumber);
        HttpHelper mHttpHelper = null;
        mHttpHelper.post(AppConfig.logoutUrl, map, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleSuccess(JSONObject result) {
                // Return code 000 marks success; any other code goes to the error-message branch.
                if ("000".equals(result.getString("RETURNCODE"))) {
                    // Local user rows are matched by the login phone saved in preferences, and
                    // only the first match is consulted.
                    List<UserInfo> list2 = userManager.findUserInfoWhere(UserInfo.class, WhereBuilder.b("phone", "=", spHelper.get(PrefKeys.loginPhone)));
                    if (ObjectUtils.isNotEmpty(list2) && list2.size() > 0) {
                        // A gesture flag of exactly "1" opens gesture login with that phone and
                        // clears the activities above it. Preferences are kept in this branch.
                        if (ObjectUtils.isNotEmpty(list2.get(0).getIsOpenGesture())
                                && "1".equals(list2.get(0).getIsOpenGesture())) {
                            Intent intent = new Intent(AccountSecurityActivity.this, GestureLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("phone", list2.get(0).getPhone());
                            startActivity(intent);
                        } else {
                            // Without the gesture flag, the saved phone and then all preferences
                            // are cleared before the login screen opens. The same happens when no
                            // local user row is found.
                            spHelper.put(PrefKeys.loginPhone, "");
                            spHelper.clear();
                            Intent intent = new Intent();
                            intent.setClass(AccountSecurityActivity.this, TraLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else {
                        spHelper.put(PrefKeys.loginPhone, "");
                        spHelper.clear();
                        Intent intent = new Intent();
                        intent.setClass(AccountSecurityActivity.this, TraLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    // Runs after either navigation. It notifies subscribers with a refresh-login
                    // event carrying "clean", then dismisses the confirmation dialog and closes
                    // this screen.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_TRA_LOGIN, "clean"));
                    dialog.dismiss();
                    finish();
                } else {
                    // The error text arrives Base64-encoded. If it decodes to empty, nothing is
                    // shown, and the confirmation dialog stays open either way.
                    String returnMsg = Base64Util.decodeToString(result.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(returnMsg)) {
                        ToastUtils2.showShortToast(AccountSecurityActivity.this, returnMsg);
                    }
                }
            }

            @Override
            public void handleError(JSONObject error) {
                // Request errors only close the confirmation dialog, with no message.
                dialog.dismiss();
            }
        });
    }


}
