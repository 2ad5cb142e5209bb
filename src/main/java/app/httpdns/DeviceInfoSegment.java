/*
 * Prepends a block of client and device fields to a payload. The block holds a fixed version
 * string, the platform name, OS release, SDK version, app version, manufacturer, model and device,
 * then package name, app name and app version again, each written through StreamUtil.writeString.
 */
package app.httpdns;

import app.header.HeaderConfig;
import logging.Log;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;

public class DeviceInfoSegment extends Transform {

	public Context context;

	/**
	 * Keeps the context for the AppInfoProvider lookups and hands next to the Transform
	 * superclass.
	 */
	public DeviceInfoSegment(Context context, Transform next) {
		super(next);
		this.context = context;
	}

	@Override
	public byte[] transform(byte[] payload) {

		Context context = this.context;
		byte[] res = new byte[0];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {

			StreamUtil
					.writeString(
							baos,
							"1.2." + 13 + "." + 6);
			StreamUtil.writeString(baos, "Android");
			StreamUtil.writeString(baos, Build.VERSION.RELEASE);
			StreamUtil.writeString(baos, HeaderConfig.getSdkVersion());
			StreamUtil.writeString(baos, AppInfoProvider.getAppVersion(context));
			StreamUtil.writeString(baos, Build.MANUFACTURER);
			StreamUtil.writeString(baos, Build.MODEL);
			StreamUtil.writeString(baos, Build.DEVICE);
			DeviceInfo.DeviceDetails deviceDetails = DeviceInfo.deviceDetails;
			StreamUtil.writeString(baos, "");
			StreamUtil.writeString(baos, AppInfoProvider.getPackageName(context));
			StreamUtil.writeString(baos, AppInfoProvider.getAppName(context));
			StreamUtil.writeString(baos, AppInfoProvider.getAppVersion(context));
			// One zero byte ends the field block, after the last string.
			baos.write(new byte[1]);

			res = baos.toByteArray();

		} catch (Throwable t) {
			Log.errorWithCause("sm", "gh", t);
		} finally {
			try {
				baos.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}

		}
		
		// If building the block threw, res is still the empty array, so the result is just a copy
		// of the payload with no prefix.
		byte[] deviceInfo = res;

		// 设备信息在前，原始数据在后
		byte[] dataAndDeviceInfo = new byte[deviceInfo.length + payload.length];
		System.arraycopy(deviceInfo, 0, dataAndDeviceInfo, 0, deviceInfo.length);
		System.arraycopy(payload, 0, dataAndDeviceInfo, deviceInfo.length,
				payload.length);
		return dataAndDeviceInfo;
	}

}
