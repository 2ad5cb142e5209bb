/*
 * Turns an xUtils HTTP response into calls on the host BaseActivity's loading states: onStart
 * shows loading, onFailure shows the load error, and onSuccess parses the body as JSON and routes
 * it to the session-timeout path, handleSuccess or handleError.
 */
package app.net;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.activity.TraLoginActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import app.data.Logger;
import app.data.MapUtils;
import app.data.ToastUtils2;

/**
 * Activity JSON请求回调
 */
public abstract class ActivityJsonCallback<T> extends BaseCallback<T> {

	public BaseActivity activity;

	public ActivityJsonCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		super.onFailure(e, s);
		activity.showLoadError();
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		super.onSuccess(responseInfo);
		JSONObject r = null;
		try {
			// A null result, malformed JSON, or an exception thrown by handleSuccess or
			// handleError lands in the catch, which shows the load error.
			r = JSON.parseObject(responseInfo.result.toString(), JSONObject.class);
			// The timeout code is read from "code" and checked before "RETURNCODE", so a timed-out
			// reply never reaches either handler.
			if ("LGN_002".equals(MapUtils.getStringValue(r, "code"))) {
				ToastUtils2.showLongToast(activity, "登录超时，请重新登录！");
				//超时去登录
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(activity, TraLoginActivity.class);
				activity.startActivity(intent);
				activity.showLoadError();
				activity.finish();
			} else if ("000".equals(MapUtils.getStringValue(r, "RETURNCODE"))) {
				handleSuccess(r);
				// hideLoading runs only after handleSuccess returns without throwing.
				activity.hideLoading();
			} else {
				activity.showShortToast(MapUtils.getErrorMsg(r));
				handleError(r);
				activity.showLoadError();
			}
		} catch (Exception e) {
			Logger.log("resp解析异常:" + e.toString());
			activity.showLoadError();
		}
	}
}
