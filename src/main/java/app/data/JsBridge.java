/*
 * Bridges a WebView page to native screens through methods annotated with @JavascriptInterface,
 * which Android invokes on a WebView thread rather than the main thread. Each instance is bound to
 * one host Activity and to the PrefsStore obtained for it. openAcvitity maps a code string sent by
 * the page to a screen. Some codes first call openVehicleFlow, which posts the current plate to
 * the current-vehicle endpoint. That method then picks a screen by whether the response carries a
 * bound plate, saving the mode, the bind id and the owner to the store beforehand. The booking
 * screen is opened only once location and Wi-Fi permissions are held, and otherwise goes through
 * requestLocationPermission.
 */
package app.data;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.codec.Base64Util;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bs.tra.activity.AgentActivity;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.activity.VioCodeActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.traTwo.activity.BookBrigadeActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalReviewActivity;
import com.bs.traTwo.activity.LoginCaseActivity;
import com.bs.traTwo.activity.MyBookRecordActivity;
import com.bs.traTwo.activity.TraVehTwoActivity;
import com.bs.traTwo.bean.GetCurVehBean;
import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {
    public PrefsStore store;
    public Activity activity;

    public JsBridge(Activity ac) {
        activity = ac;
        store = PrefsStore.getInstance(ac);
    }

    /**
     * webView关闭事件
     */
    @JavascriptInterface
    public void close() {
        // Setting RESULT_OK before finish is what lets the caller's onActivityResult see success.
        // closeWebView behaves identically.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @JavascriptInterface
    public void closeWebView() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 打开h5页面
     */
    @JavascriptInterface
    public void openH5(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, WebActivity.class);
        intent.putExtra("url", url);
        // Always passes an empty urlparams, so WebActivity receives only the url and the title
        // from the page.
        intent.putExtra("urlparams", "");
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 刷新个人中心数据
     */
    @JavascriptInterface
    public void refreshMine() {
        // Only posts the event to the default EventBus. The refresh itself happens in whatever
        // subscriber handles REFRESH_H5.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_H5));
    }

    @JavascriptInterface
    public void openAcvitity(String code) {
        // A switch on a String calls hashCode, so a null code throws NullPointerException. Unknown
        // codes fall through and do nothing.
        switch (code) {
            case "301":
                Intent intent0 = new Intent(activity, MyBookRecordActivity.class);
                activity.startActivity(intent0);
                break;
            case "001001":
                // Code 001001 writes flowDefault and opens the verification screen at once,
                // without asking the server about a bound vehicle.
                store.put(PrefKeys.vehicleMode, PrefKeys.flowDefault);
                Intent intent1 = new Intent(activity, TraVehTwoActivity.class);
                activity.startActivity(intent1);
                break;
            case "001003":
                openVehicleFlow(PrefKeys.flowReupPub);
                break;
            case "001004":
                openVehicleFlow(PrefKeys.flowRePri);
                break;
            case "001005":
                // All three permissions must already be granted. If any one is missing, the
                // request flow runs instead, and it opens the same screen only on grant.
                if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE)) {
                    Intent intent2 = new Intent(activity, BookBrigadeActivity.class);
                    activity.startActivity(intent2);
                } else {
                    requestLocationPermission();
                }
                break;
            case "001006":
                openVehicleFlow(PrefKeys.flowMain);// 我的车辆
                break;
            case "001007":
                Intent intent3 = new Intent(activity, LoginCaseActivity.class);
                activity.startActivity(intent3);
                break;
            case "001008":
                Intent intent4 = new Intent(activity, AgentActivity.class);
                activity.startActivity(intent4);
                break;
            case "001009":
                Intent intent5 = new Intent(activity, VioCodeActivity.class);
                activity.startActivity(intent5);
                break;
        }
    }

    /**
     * Posts the current plate and acts only inside the success callback. flow must equal one of
     * flowMain, flowReupPub or flowRePri, or a successful response opens nothing. A null flow
     * throws inside the callback.
     */
    public final void openVehicleFlow(String flow) {
        Map<String, Object> params = new HashMap<>();
        // Uses AppConfig.plateNumber as the "tt2" value, so an empty string is sent if no login or
        // verification has set it.
        params.put("tt2", AppConfig.plateNumber);
        ProgressJsonCallback getCurVehCallback = new ProgressJsonCallback(activity, "加载中...") {
            @Override
            public void handleSuccess(JSONObject jo) {
                String returncode = jo.getString("RETURNCODE");
                if ("000".equals(returncode)) {
                    Gson parser = new Gson();
                    GetCurVehBean bean = parser.fromJson(jo.toString(), GetCurVehBean.class);
                    String num = bean.getNUM();
                    // An empty or missing NUM means no vehicle is bound. Each flow then stores its
                    // own constant as vehicleMode in preferences and opens the same verification
                    // screen, which can read the mode back to know which path to continue.
                    if (ObjectUtils.isEmpty(num)) {
                        if (flow.equals(PrefKeys.flowMain)) {
                            store.put(PrefKeys.vehicleMode, PrefKeys.flowMain);// 我的车辆
                            Intent intent = new Intent(activity, TraVehTwoActivity.class);// 未绑定车辆,以临时车验证流程处理
                            activity.startActivity(intent);
                        } else if (flow.equals(PrefKeys.flowReupPub)) {
                            store.put(PrefKeys.vehicleMode, PrefKeys.flowReupPub);
                            Intent intent = new Intent(activity, TraVehTwoActivity.class);// 未绑定车辆,以临时车验证流程处理
                            activity.startActivity(intent);
                        } else if (flow.equals(PrefKeys.flowRePri)) {
                            store.put(PrefKeys.vehicleMode, PrefKeys.flowRePri);
                            Intent intent = new Intent(activity, TraVehTwoActivity.class);// 未绑定车辆,以临时车验证流程处理
                            activity.startActivity(intent);
                        }
                    } else {
                        // With a bound vehicle, the bind id and the owner are written before
                        // startActivity, so the next screen can read them from the store.
                        if (flow.equals(PrefKeys.flowMain)) {
                            store.put(PrefKeys.currentVehicleBindId, bean.getBindid());
                            store.put(PrefKeys.owner, bean.getOWNER());
                            // Only the main flow copies plateNumber into selectedPlate and resets
                            // AppConfig.vehicleMode to 0. The other two flows leave those statics
                            // as they were.
                            AppConfig.selectedPlate = AppConfig.plateNumber;
                            AppConfig.vehicleMode = 0;
                            Intent intent = new Intent(activity, MainVehActivity.class);// 已绑定过车辆,有我的车辆列表
                            activity.startActivity(intent);
                        } else if (flow.equals(PrefKeys.flowReupPub)) {
                            store.put(PrefKeys.currentVehicleBindId, bean.getBindid());
                            store.put(PrefKeys.owner, bean.getOWNER());
                            Intent intent = new Intent(activity, IllegalBookActivity.class);
                            // Passes the NUM returned by the server, not AppConfig.plateNumber, as
                            // the plate for the next screen.
                            intent.putExtra("numberPlate", num);
                            activity.startActivity(intent);
                        } else if (flow.equals(PrefKeys.flowRePri)) {
                            store.put(PrefKeys.currentVehicleBindId, bean.getBindid());
                            store.put(PrefKeys.owner, bean.getOWNER());
                            Intent intent = new Intent(activity, IllegalReviewActivity.class);
                            intent.putExtra("numberPlate", num);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    // Any code other than "000" counts as failure. ERRORMSG arrives Base64-encoded
                    // and is shown only when it decodes to a non-empty string.
                    String errorObj = Base64Util.decodeToString(jo.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorObj)) {
                        ToastUtils2.showShortToast(activity, errorObj);
                    }
                }
            }

            @Override
            public void handleError(JSONObject je) {
            }
        };
        HttpHelper.post(AppConfig.curVehUrl, params, getCurVehCallback);
    }

    public final void requestLocationPermission() {
        // Asks for the same three permissions that openAcvitity checks. Granting them opens the
        // booking screen, and denial is silently ignored.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, BookBrigadeActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onDenied() {
            }
        }).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(final ShouldRequest shouldRequest) {
                // Calling again(true) continues the system request after a rationale, with no
                // explanation shown to the user first.
                shouldRequest.again(true);
            }
        }).request();
    }
}
