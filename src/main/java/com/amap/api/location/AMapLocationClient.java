/*
 * Ties a caller's listener to the SDK's network location source through a Handler made on the
 * constructing thread's looper. The privacy gate lives in static flags, so the host sets it once
 * for every client, and startLocation checks it on each call. Results and refusals both travel as
 * message 1 through that handler and reach the listener in deliver.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.httpdns.LocationServiceAdapter;
import app.httpdns.NetLocationProvider;

/**
 * 定位客户端。定位前须由宿主登记隐私政策已告知并获同意。
 * The client runs through the SDK's location source (NetLocationProvider, on the shared
 * LocationServiceAdapter and LocationClient); its results come to the listener on the looper the
 * client was made on. Before the privacy policy has been shown, has said that it covers location
 * and has been agreed to, the client refuses: startLocation hands the listener one result with
 * ERROR_PRIVACY and starts nothing.
 */
public class AMapLocationClient {

    public static final int ERROR_PRIVACY = 555;

    /**
     * Shared by every client in the process; all three start false, so location is refused until
     * the host has set each one.
     */
    public static boolean privacyContains;
    public static boolean privacyShown;
    public static boolean privacyAgreed;

    public boolean started;

    public final Context context;
    public final Handler handler;
    public NetLocationProvider locationSource;
    public AMapLocationClientOption option = new AMapLocationClientOption();
    public AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        // Keeps the application context, so an Activity passed in is not retained by the client.
        this.context = context.getApplicationContext();
        // On a thread without a looper this falls back to the main looper, so the listener then
        // runs on the main thread.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // 1: a result of the location source
                if (msg.what == 1 && msg.obj instanceof AMapLocation) {
                    deliver((AMapLocation) msg.obj);
                }
            }
        };
    }

    /**
     * @param isContains 隐私政策是否包含定位说明
     * @param isShow     隐私政策是否已向用户展示
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // Null resets to default options. A source already built gets the new options at once;
        // otherwise startLocation passes them on.
        this.option = option == null ? new AMapLocationClientOption() : option;
        if (locationSource != null) {
            locationSource.updateClientOption(this.option);
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!(privacyContains && privacyShown && privacyAgreed)) {
            AMapLocation refused = new AMapLocation("");
            refused.setErrorCode(ERROR_PRIVACY);
            refused.setErrorInfo("privacy policy not shown or not agreed");
            // Posted rather than delivered directly, so the refusal reaches the listener later on
            // the handler's looper. Whichever listener is set when the message is handled receives
            // it.
            handler.obtainMessage(1, refused).sendToTarget();
            return;
        }
        if (locationSource == null) {
            // Built on the first permitted start and reused by later starts.
            locationSource = new NetLocationProvider(context, handler, LocationServiceAdapter.getInstance(context));
        }
        locationSource.updateClientOption(option);
        locationSource.requestLocationUpdates(option);
        started = true;
    }

    public void stopLocation() {
        // The source is kept after stopping, so a later startLocation reuses it.
        started = false;
        if (locationSource != null) {
            locationSource.stopLocationUpdates();
        }
    }

    /** A listener of the satellites of each GNSS status, while a client uses the device's GNSS. */
    public void addSatelliteListener(IGnssSatelliteListenerDelegate listener) {
        LocationServiceAdapter.getInstance(context).addSatelliteListener(listener);
    }

    public void removeSatelliteListener(IGnssSatelliteListenerDelegate listener) {
        LocationServiceAdapter.getInstance(context).removeSatelliteListener(listener);
    }

    /** The latest fix any client got (null before the first). */
    public AMapLocation getLastKnownLocation() {
        return NetLocationProvider.lastLocation;
    }

    public final void deliver(AMapLocation location) {
        // Read once into a local, so a listener cleared between the check and the call cannot
        // cause a null dereference.
        AMapLocationListener current = listener;
        if (current != null) {
            current.onLocationChanged(location);
        }
    }
}
