/*
 * Base xUtils callback that declares the two hooks subclasses implement, handleSuccess and
 * handleError, and prepares text for failures and responses.
 */
package app.net;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 封装了一些基础的请求回调逻辑
 */
public abstract class BaseCallback<T> extends RequestCallBack<T> {

	public abstract void handleSuccess(JSONObject returnJson);

	public abstract void handleError(JSONObject returnJson);

	@Override
	public void onFailure(HttpException e, String s) {
		String failureText = "请求失败 onFailure: " + e + " | " + s;
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		String resultString = responseInfo == null || responseInfo.result == null ? "null" : responseInfo.result.toString();
		String lengthText = "响应 onSuccess: len=" + resultString.length();
		// Splits the body text into pieces of at most 1900 characters: a 4000-character body gives
		// 0-1900, 1900-3800 and 3800-4000, and a null response becomes the text "null".
		int max = 1900, position = 0;
		int len = resultString.length();
		while (position < len) {
			int end = Math.min(len, position + max);
			String chunkText = "响应[" + position + "-" + end + "/" + len + "] " + resultString.substring(position, end);
			position = end;
		}
	}
}
