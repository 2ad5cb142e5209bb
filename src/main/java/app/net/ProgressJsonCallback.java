/*
 * Shows a LoadingDialog while the request runs and routes the parsed JSON reply by code the same
 * way as JsonCallback. onStart shows the dialog with the message given at construction. Every
 * outcome, whether failure, success, error or parse exception, ends in dismissProgress.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.traTwo.activity.TraLoginActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import app.data.Logger;
import app.data.MapUtils;
import app.data.ToastUtils2;
import ui.dialog.LoadingDialog;

/**
 * Fast Json回调,带进度条
 */
public abstract class ProgressJsonCallback<T> extends BaseCallback<T> {

    public LoadingDialog progressDialog;
    public Activity activity;
    public String message;

    public ProgressJsonCallback(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
        // Without an activity no dialog is made, and showProgress and dismissProgress then do
        // nothing.
        if (activity != null) {
            progressDialog = new LoadingDialog(activity, "努力加载中...");
        }
    }

    public final void showProgress(String message) {
        if (progressDialog == null) {
            return;
        }
        // A null message keeps the current dialog text, which starts as the default loading text.
        if (message != null) {
            progressDialog.setMessage(message);
        }
        // Showing is skipped for a finishing activity, because adding a dialog window to it can
        // fail, and is skipped when the dialog is already shown so show is never called twice.
        if (!activity.isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        super.onFailure(e, s);
        ToastUtils2.showLongToast(activity, "无法连接服务器，请检查网络或稍后重试！");
        dismissProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress(message);
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        super.onSuccess(responseInfo);
        JSONObject r = null;
        try {
            r = JSON.parseObject(responseInfo.result.toString(), JSONObject.class);
            Logger.log("returnJson:" + r.toString());
            if ("LGN_002".equals(MapUtils.getStringValue(r, "code"))) {
                ToastUtils2.showLongToast(activity, "登录超时，请重新登录！");
                //超时去登录
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(activity, TraLoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else if ("000".equals(MapUtils.getStringValue(r, "RETURNCODE"))) {
                handleSuccess(r);
            } else if ("NEED_TIP_001".equals(MapUtils.getStringValue(r, "RETURNCODE"))) {
                handleError(r);
            } else {
                handleError(r);
                String error = MapUtils.getErrorMsg(r);
                ToastUtils2.showLongToast(activity, error);
            }
        } catch (Exception e) {
            Logger.log("resp解析异常:" + e.toString());
        } finally {
            // Placed in finally so the dialog closes even after the login redirect or a parse or
            // handler exception.
            dismissProgress();
        }
    }

    /**
     * 隐藏进度条
     */
    public void dismissProgress() {
        // The isShowing check keeps dismiss from running on a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
