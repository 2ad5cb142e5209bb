/*
 * Collects a snapshot of phone radio and service states into a PhoneStatus and writes it as a log
 * record, both on demand and when matching SDK status events arrive. All work goes through a
 * Handler on the looper given to the constructor. requestStatus registers statusSink with the SDK
 * status and reports once, while stopStatus unregisters it and clears pending messages.
 * Construction also queues a one-off read of the GNSS and CPU hardware names.
 */
package app.location.status;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import d.a.c.o.SdkContext;
import app.location.sdk.core.api.recording.JsonSink;
import logging.Log;
import app.logging.LogDispatcher;
import app.location.sdk.core.thread.LooperContext;
import d.a.c.o.util.FileUtils;
import d.a.c.o.util.LocationStrings;
import app.location.sdk.device.AppContext;
import device.identity.LooperHandler;
import app.telephony.util.ContextHolder;
import device.identity.DeviceInfoProvider;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class StatusReporter {
    // 手机状态
    public PhoneStatus status = new PhoneStatus();
    /**
     * Set by initHandler during construction; requestStatus and stopStatus depend on it being
     * non-null.
     */
    public Handler handler = null;

    /**
     * Field initializers, including statusSink, run before this body, so the sink exists before
     * the handler can register it.
     */
    public StatusReporter(Looper looper) {
        AppContext.init();
        initHandler(looper);
    }

    // 状态收集回调
    public JsonSink statusSink = new JsonSink() {

        @Override
        public void onJson(final long flag, final JSONObject data) {
            // Only flags 1, 8, 16, 128 and 256 trigger a report; any other value, including a
            // combination of bits, returns early. The flag is passed on so the record shows which
            // event caused it.
            if (flag != 1L && flag != 16L && flag != 256L
                    && flag != 8L && flag != 128L) {
                return;
            }
            reportStatus(flag);
        }

        // The value equals the OR of exactly the flags onJson lets through.
        @Override
        public long getTimestamp() {
            // 1 | 8 | 16 | 128 | 256
            return 409L;
        }
    };

    public void requestStatus() {
        handler.sendEmptyMessage(WHAT_REQU_STATUS);
    }

    /**
     * Refreshes status first so the record reflects the current state. Any exception from the SDK
     * getters or the write is reported instead of reaching the handler.
     */
    public final void reportStatus(final long filterFlag) {
        try {
            collectStatus();
            String strStatus = "phone status:" + status.toString() + ",action=" + filterFlag;
            LogDispatcher.writeImmediate(110131, strStatus.getBytes());
        } catch (Exception e) {
            Log.reportException(e);
        }
    }

    public final void initHandler(final Looper looper) {
        // This LooperContext wraps the same looper and is handed to register together with the
        // sink.
        final LooperContext looperContext = new LooperHandler(looper);
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_REQU_STATUS:
                        try {
                            SdkContext.getInstance().getStatus().register(statusSink, looperContext);
                            // -1 marks a report triggered by requestStatus rather than by a status
                            // event.
                            reportStatus(-1L);
                        } catch (Exception e) {
                            Log.reportException(e);
                        }
                        break;

                    case WHAT_STOP_STATUS:
                        try {
                            SdkContext.getInstance().getStatus().unregister(statusSink);
                            // Clearing every queued message and runnable also drops a pending
                            // hardware read or status request posted before this.
                            removeCallbacksAndMessages(null);
                        } catch (Exception e) {
                            Log.reportException(e);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        // 收集CPU硬件信息
        readCpuHardware();
    }

    /**
     * Message codes the handler switches on; requestStatus sends the first and stopStatus the
     * second.
     */
    private final static int WHAT_REQU_STATUS = 1;
    private final static int WHAT_STOP_STATUS = 2;

    public void stopStatus() {
        handler.sendEmptyMessage(WHAT_STOP_STATUS);
    }

    public final void collectStatus() {
        status.setGpsState(SdkContext.getInstance().getStatus().isGpsEnabled() ? 1 : 0);
        final boolean systemWiFiEnabled = SdkContext.getInstance().getWifi().isEnabled();
        status.setWifiState(systemWiFiEnabled ? 1 : 0);
        status.setBluetoothState(DeviceInfoProvider.isBluetoothEnabled() ? 1 : 0);
        status.setNetworkType(getNetworkType());
        // Sensor state is 2 for full scan, 1 for partial scan only, and 0 otherwise; full scan
        // wins when both are true.
        status.setSensorState(SdkContext.getInstance().getStatus().isFullScan() ? 2 : (SdkContext.getInstance().getStatus().isPartialScan() ? 1 : 0));
        boolean simReady = SdkContext.getInstance().getTelephony().isSimReady();
        status.setCellState(simReady ? 1 : 0);
        status.setLocationState(SdkContext.getInstance().getStatus().isRunning() ? 1 : 0);
    }

    public final int getNetworkType() {
        return SdkContext.getInstance().getNetwork().getType();
    }

    public final void readCpuHardware() {
        // handler is assigned just before initHandler calls this, so on the constructor path the
        // null check passes.
        final Handler localHandler = handler;
        if (localHandler == null) {
            return;
        }
        localHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The GNSS hardware name is queried only on Android 9 (API 28) and later, and
                    // is written only when non-empty.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        final String gnssHwName = ContextHolder.getInstance().getGnssHardwareModelName();
                        if (!LocationStrings.isEmpty(gnssHwName)) {
                            LogDispatcher.write(102133, gnssHwName.getBytes());
                        }
                    }

                    // Lines are scanned from the end, and only the last one containing "Hardware"
                    // is written. A null read, no match or any exception writes nothing for the
                    // CPU.
                    List<String> read = FileUtils.readLines(new File("/proc/cpuinfo"));
                    if (read == null) {
                        return;
                    }
                    // 逆向遍历搜索
                    for (int i = read.size() - 1; i >= 0; i--) {
                        String str = read.get(i);
                        if (str.contains("Hardware")) {
                            LogDispatcher.write(102134, str.getBytes());
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.reportException(e);
                }
            }
        });
    }
}
