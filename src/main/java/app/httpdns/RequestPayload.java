/*
 * Holds the fields of one request and packs them into bytes. The constructor and setData check
 * input lengths and throw RequestException on bad input. encode writes product, version, appKey
 * and device id as strings, then a 4-byte timestamp, then a 2-byte length and the encoded data.
 */
package app.httpdns;

import logging.Log;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class RequestPayload {

	public String product;
	public String appKey;
	public String version;
	public Context context;
	public String data;

	/**
	 * 初始化
	 *
	 * @param appKey
	 *            最长256个字符
	 */
	public RequestPayload(Context context, String product, String version,
			String appKey) throws RequestException {
		// appKey must hold 1 to 256 characters; the application context is kept so the object can
		// outlive an Activity.
		if (TextUtils.isEmpty(appKey) || appKey.length() > 256)
			throw new RequestException("无效的参数 - IllegalArgumentException");
		this.context = context.getApplicationContext();
		this.product = product;
		this.version = version;
		this.appKey = appKey;
	}

	/**
	 * 该方法是用于设置请求内容
	 *
	 * @param data
	 *            最长 64K 个字符
	 * @throws RequestException
	 *            参数无效时
	 */
	public void setData(String data) throws RequestException {
		// Accepts 1 to 65536 characters; data stays null until this succeeds.
		if (TextUtils.isEmpty(data) || data.length() > 64 * 1024)
			throw new RequestException("无效的参数 - IllegalArgumentException");
		this.data = data;
	}

	public byte[] encode() {

		byte[] res = new byte[0];
		ByteArrayOutputStream baos = null;
		try {

			baos = new ByteArrayOutputStream();
			StreamUtil.writeString(baos, product);
			StreamUtil.writeString(baos, version);
			StreamUtil.writeString(baos, appKey);
			StreamUtil.writeString(baos,
					String.valueOf(DeviceInfo.getDeviceId(context)));

			// Seconds since the epoch, left at 0 if reading the clock fails.
			int timestamp = 0;
			try {
				timestamp = (int) (System.currentTimeMillis() / 1000);
			} catch (Throwable e) {
			}
			// Big-endian order: 0x12345678 becomes the bytes 12 34 56 78.
			byte[] byteTimenstamp = new byte[4];
			byteTimenstamp[0] = (byte) ((timestamp >> 24) & 0xFF);
			byteTimenstamp[1] = (byte) ((timestamp >> 16) & 0xFF);
			byteTimenstamp[2] = (byte) ((timestamp >> 8) & 0xFF);
			byteTimenstamp[3] = (byte) (timestamp & 0xFF);
			baos.write(byteTimenstamp);

			// The length is written as two zero bytes when data is empty or cannot be encoded, so
			// a reader finds no body after it.
			byte[] byteDataLength = null;
			if (TextUtils.isEmpty(data)) {
				byteDataLength = new byte[2];
				byteDataLength[0] = 0;
				byteDataLength[1] = 0;
			} else {
				byte[] byteData = StreamUtil.encodeData(data);
				if (byteData == null) {
					byteDataLength = new byte[2];
					byteDataLength[0] = 0;
					byteDataLength[1] = 0;
				} else {
					byteDataLength = StreamUtil.encodeLength(byteData.length,
							2);
				}
			}
			baos.write(byteDataLength);
			// The data is encoded a second time here; a null result writes nothing after the
			// length.
			byte[] encodedData = StreamUtil.encodeData(data);
			if (encodedData != null)
				baos.write(encodedData);
			res = baos.toByteArray();

		} catch (Throwable e) {
			Log.errorWithCause("se", "tds", e);

		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		// Returns an empty array if any write failed.
		return res;
	}
}
