/*
 * Shows a full-width popup of service choices, using the pop_service_choice layout, for one plate
 * number and opens the screen that matches the tapped row. The constructor stores the host
 * activity and plate, and bindViews binds the six annotated views so their clicks reach
 * onViewClicked. Choosing a service starts that screen, finishes the host activity and dismisses
 * the popup, while cancel only dismisses. The branch-office booking row needs location and Wi-Fi
 * permissions and calls requestLocationPermission when they are not all granted.
 */
package com.bs.tra.popUpWindow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.bs.tra.R;
import com.bs.tra.activity.MainVehActivity;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.LoginCaseActivity;

import app.ui.popup.BasePopup;
import app.data.AppConfig;

/**
 * @deccription 选择服务
 **/

public class ChoiceServicePop extends BasePopup {
    /**
     * Sent as the "numberPlate" extra to the inquiry, self-service booking and correction screens
     * only.
     */
    public String numberPlate;
    /**
     * Host activity: the Intent context for most rows and the activity finished once a service is
     * picked.
     */
    public Activity activity3;

    public ChoiceServicePop(Activity context,String numberPlate) {
        super(context);
        this.activity3 = context;
        this.numberPlate = numberPlate;
        // Width fills the parent while height wraps the layout's content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 请求位置权限
     */
    public final void requestLocationPermission() {
        // Requests all three permissions at once. Grant opens BookBrigadeActivity from activity3,
        // denial is ignored, and the rationale always re-requests.
        PermissionUtils.permission(// 位置及WiFi状态权限
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CHANGE_WIFI_STATE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 申请通过
                        Intent intent = new Intent(activity3, BookBrigadeActivity.class);
                        activity3.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        // 拒绝时不处理
                    }
                }).rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // again(true) goes on to the system dialog without showing any explanation
                        // first.
                        shouldRequest.again(true);
                    }
                }).request();
    }

    /**
     * Set by bindViews and set back to null on unbind, so these are null outside that window.
     */
    @BindView(R.id.ly_illegalTreatmentAndOnlineBooking)
    public LinearLayout lyIllegalTreatmentAndOnlineBooking;//预约自助缴费
    @BindView(R.id.ly_illegal_correction)
    public LinearLayout lyIllegalCorrection;//违法纠错
    @BindView(R.id.ly_book)
    public LinearLayout lyBook;//预约分公司
    @BindView(R.id.ly_illegal_inquiries_and_pay)
    public LinearLayout lyIllegalInquiriesAndPay;//违章查询及缴费
    @BindView(R.id.ly_decision_and_pay)
    public LinearLayout lyDecisionAndPay;//一次性违法处理缴费
    @BindView(R.id.tv_cancle)
    public TextView tvCancle;//取消

    @Override
    public int getLayoutId() {
        return R.layout.pop_service_choice;
    }

    @Override
    public void bindViews(View view) {
        // Uses ChoiceServicePop_ViewBinding, which throws if the view lacks any of the six ids.
        ButterKnife.bind(this,view);
    }

    /**
     * 业务弹窗
     */
    @OnClick({R.id.tv_cancle, R.id.ly_illegalTreatmentAndOnlineBooking, R.id.ly_illegal_correction, R.id.ly_book,
            R.id.ly_illegal_inquiries_and_pay, R.id.ly_decision_and_pay})
    public void onViewClicked(View view) {
        Intent intent;
        // Any id outside the six listed in @OnClick matches no case and nothing happens.
        switch (view.getId()) {
            case R.id.ly_illegal_inquiries_and_pay:// 违法查询缴费
                // Writes the shared static AppConfig: selectedPlate takes plateNumber and
                // vehicleMode becomes 0 before MainVehActivity opens.
                AppConfig.selectedPlate = AppConfig.plateNumber;
                AppConfig.vehicleMode = 0;
                intent = new Intent(activity3, MainVehActivity.class);
                intent.putExtra("numberPlate", numberPlate);
                // Uses the inherited context field to start the screen.
                context.startActivity(intent);
                activity3.finish();
                dismiss();
                break;
            case R.id.ly_decision_and_pay:// 一次性违法处理缴费
                // LoginCaseActivity gets no plate extra.
                intent = new Intent(activity3, LoginCaseActivity.class);
                activity3.startActivity(intent);
                activity3.finish();
                dismiss();
                break;
            case R.id.ly_illegalTreatmentAndOnlineBooking:// 预约自助缴费
                intent = new Intent(activity3, IllegalBookActivity.class);
                intent.putExtra("numberPlate", numberPlate);
                activity3.startActivity(intent);
                activity3.finish();
                dismiss();
                break;
            case R.id.ly_book:// 预约分公司
                // All three permissions must be held for the direct path. Missing even one leads
                // to requestLocationPermission.
                if (PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.CHANGE_WIFI_STATE")) {
                    // 已授权
                    intent = new Intent(activity3, BookBrigadeActivity.class);
                    activity3.startActivity(intent);
                } else {
                    // 未授权，再次进行申请
                    requestLocationPermission();
                }
                // Reached from both branches, so the host activity finishes even while the
                // permission request is still pending.
                activity3.finish();
                dismiss();
                break;
            case R.id.ly_illegal_correction:// 违法纠错
                intent = new Intent(activity3, IllegalReviewActivity.class);
                intent.putExtra("numberPlate", numberPlate);
                context.startActivity(intent);
                activity3.finish();
                dismiss();
                break;
            case R.id.tv_cancle:// 取消
                // Leaves the host activity open and only closes the popup.
                dismiss();
                break;

        }
    }
}
