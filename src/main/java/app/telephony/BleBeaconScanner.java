/*
 * Collects nearby Bluetooth signals for positioning: low-energy scan results are buffered per
 * address and averaged into device records, and classic discovery broadcasts are folded into a map
 * keyed by MAC. startBeaconScan registers the listener and starts the callback's worker thread
 * before the platform scan. Each scan result is handed to that thread, which buffers it, pushes a
 * one-second summary to the listener at most once per second and prunes old entries. A periodic
 * task restarts the scan when no summary has gone out for a while. checkReady must pass, and so
 * must have filled in the adapter, before a scan can start.
 */
package app.telephony;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.cloud.config.CloudConfig;
import app.location.sdk.core.event.EventReporter;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import app.location.api.satellite.SatelliteBatch;
import app.location.api.satellite.SatelliteController;
import app.location.api.satellite.TimedSatelliteBatch;
import d.a.c.o.model.device.BeaconDevice;
import d.a.c.o.model.device.BleDevice;
import d.a.c.o.model.device.BluetoothDevice2;
import d.a.c.o.SdkContext;
import app.telephony.util.PermissionChecker;
import app.telephony.util.ScanDataParser;
import d.a.c.o.util.MacUtils;
import logging.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Implements SatelliteController so the BLE scan can be driven through the same start, stop and
 * page calls as the other controllers.
 */
public class BleBeaconScanner implements SatelliteController {

    /**
     * Chooses the averaging used by getPages: "mix" picks collectLatest, and any other value picks
     * collectRecent. It is overwritten from cloud config in the constructor.
     */
    public String scanMode = "mix";
    public BluetoothLeScanner leScanner;
    public BluetoothAdapter adapter;
    /**
     * Classic-discovery records keyed by MacUtils.macToLong of the address. An existing entry is
     * reused and refilled, so a repeat sighting updates it rather than adding a new one.
     */
    public Map<Long, BluetoothDevice2> devicesByKey = new ConcurrentHashMap<>();
    public boolean scanning;
    /**
     * Receiver of the per-second summaries. It is set in startBeaconScan and cleared in
     * stopBeaconScan, and addResult reads it once per call so that a concurrent clear cannot cause
     * a null call mid-way.
     */
    public TimedSatelliteBatch beaconListener;
    public BeaconScanCallback scanCallback;
    public IntentFilter intentFilter;
    public boolean receiverRegistered;
    /**
     * Records whose MAC, when matched by fillRecord, marks a classic device as bonded. It is a
     * copy-on-write list, so that loop can iterate while other threads add to it.
     */
    public List<BluetoothDevice2> cachedRecords;
    public LocationProvider workHandler;
    public BroadcastReceiver receiver;

    /**
     * Builds the receiver that routes broadcasts to onIntent and reads the scan mode. It also
     * prepares the filter that setScanning later registers.
     */
    public BleBeaconScanner() {
        cachedRecords = new CopyOnWriteArrayList<>();
        intentFilter = new IntentFilter();
        scanCallback = new BeaconScanCallback();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onIntent(intent);
            }
        };
        // The config object falls back to an empty JSONObject, so a missing "indoorconfig" entry
        // leaves scanMode at "mix".
        JSONObject obj = CloudConfig.getInstance().getObject("indoorconfig", new JSONObject());
        this.scanMode = obj.optString("ble_str", "mix");
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // onIntent posts its work here, so classic-discovery parsing runs on the SDK looper and
        // not on the broadcast thread.
        workHandler = SdkContext.getHandlerFactory().createMessenger(SdkContext.getLooper(), null);
    }

    @Override
    public boolean isConnected() {
        // Only reports whether the Bluetooth scan permissions are held; it does not check that the
        // adapter is on.
        return hasScanPermission();
    }

    /**
     * Receives platform scan results and moves them onto a private HandlerThread, where the
     * per-address buffers are kept. Both the buffering and the summary output happen on that
     * thread.
     */
    public class BeaconScanCallback extends ScanCallback {
        public Handler handler;
        /**
         * Wall-clock time of the last summary sent to the listener. addResult uses it to limit
         * output to once per second, and cleanupTask uses it to spot a stalled scan.
         */
        public long lastFlush = 0;
        /**
         * Address to the time-ordered scan results seen for it, each list held within about five
         * seconds by the prune in addResult.
         */
        public Map<String, List<ScanResult>> resultsByAddress = new ConcurrentHashMap<>();
        /**
         * Volatile because onScanResult reads it on the binder thread while startWorker and
         * stopWorker change it.
         */
        public volatile boolean running = false;
        public long lastPrune = 0;
        /**
         * Runs every 10 seconds while the worker is running. If no summary has gone out in over 5
         * seconds, it stops and restarts the low-latency scan with the same callback, since an
         * idle callback means nothing reached the listener.
         */
        public Runnable cleanupTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (running) {
                        // 不需要每次都获得，10秒内也就关一次开一次
                        if (System.currentTimeMillis() - lastFlush > 5000) {
                            // The restart is skipped when permissions, the adapter or the BLE
                            // feature are missing. The task still reschedules itself so it can try
                            // again later.
                            if (leScanner != null && checkReady() && hasBleFeature()) {
                                leScanner.stopScan(scanCallback);
                                leScanner.startScan(null, new ScanSettings.Builder()
                                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                                        scanCallback);
                                scanning = true;
                            }
                        }
                        // Rescheduling stops once stopWorker clears the handler or sets running to
                        // false.
                        if (handler != null) {
                            handler.postDelayed(this, 10000);
                        }
                    }
                } catch (Exception e) {
                    Log.reportException(e);
                }
            }
        };

        /**
         * Averages, per address, the RSSI of every result newer than windowMillis. The record
         * itself is built from the oldest buffered result. For example, readings of -60, -62 and
         * -67 inside the window give a sum of -189, an average of -63, and a record carrying -63.
         */
        public List<BluetoothDevice2> collectRecent(int windowMillis) {
            long xtime = SystemClock.elapsedRealtimeNanos();
            ArrayList<BluetoothDevice2> list = new ArrayList<>();
            try {
                Iterator<String> iterator = resultsByAddress.keySet().iterator();
                while (iterator.hasNext()) {
                    String address = iterator.next();
                    List<ScanResult> results = resultsByAddress.get(address);
                    if (null != results && results.size() > 0) {
                        int count = 0;
                        int sum = 0;
                        Iterator<ScanResult> resultIterator = results.iterator();
                        BluetoothDevice2 record = null;
                        while (resultIterator.hasNext()) {
                            ScanResult result = resultIterator.next();
                            // Both sides are in elapsed-realtime nanoseconds, so windowMillis is
                            // scaled by 1,000,000. The long literal keeps that product from
                            // overflowing int.
                            if (xtime - result.getTimestampNanos() < windowMillis * 1000000L) {
                                sum += result.getRssi();
                                count++;
                            }
                        }
                        if (count > 0) {
                            // Math.round rounds halves toward positive infinity, so an average of
                            // -62.5 becomes -62.
                            int rssi = Math.round(sum * 1.0f / count);
                            // Addresses with no result inside the window give count 0 and are
                            // skipped, and only beacon records are returned.
                            ScanResult scanResult = results.get(0);
                            record = toRecordWithRssi(scanResult, rssi);
                            if (record instanceof BeaconDevice) {
                                list.add(record);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.errorException("sysblueprd", e);
            }
            return list;

        }

        /**
         * Synchronized, and guarded by running, so repeated starts create only one worker thread.
         */
        public final synchronized void startWorker() {
            if (running) {
                return;
            }
            running = true;
            // The handler exists only after the looper is prepared. Until then onScanResult sees a
            // null handler and drops results.
            new HandlerThread("IBeaconScanCallback") {
                @Override
                public void onLooperPrepared() {
                    // Covers a stopWorker that ran between start() and looper preparation; without
                    // this check the thread would keep running with no owner.
                    if (!running) {
                        quit();
                        return;
                    }
                    handler = new Handler(getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1 && msg.obj != null) {
                                addResult((ScanResult) msg.obj);
                            }
                        }
                    };
                    // First cleanup pass is ten seconds after the worker starts.
                    handler.postDelayed(cleanupTask, 10000);
                }
            }.start();
        }

        /**
         * Runs on the worker thread. It does three things in order: appends the result under its
         * address, sends a one-second summary to the listener if more than a second has passed
         * since the last one, and prunes stale results every 6 seconds. Any exception is reported,
         * and the result is then lost.
         */
        public final void addResult(ScanResult result) {
            try {
                // This wall-clock time drives only the throttles. Result ages use elapsed-realtime
                // nanoseconds.
                long xtime = System.currentTimeMillis();
                if (null != result && null != result.getDevice() && !TextUtils.isEmpty(result.getDevice().getAddress())) {
                    List<ScanResult> results = resultsByAddress.get(result.getDevice().getAddress());
                    // New lists are synchronized because the collect methods iterate them from
                    // calls made by getPages.
                    if (null == results) {
                        results = Collections.synchronizedList(new ArrayList<ScanResult>());
                    }
                    results.add(result);
                    // The put is repeated even when the list already existed; it is harmless
                    // because the key maps to the same list.
                    resultsByAddress.put(result.getDevice().getAddress(), results);
                }
                // The summary is built and sent even when it is empty. lastFlush then advances,
                // which keeps cleanupTask from restarting the scan.
                SatelliteBatch listener = beaconListener;
                if (null != listener) {
                    // 1秒回调一次
                    if (xtime - lastFlush > 1000) {
                        // 采一个最近一秒的均值
                        List<BluetoothDevice2> list = getPages(1000);
                        listener.submit(2, list);
                        EventReporter.report(32L, 10, list);
                        lastFlush = xtime;
                    }
                }
                // Every 6 seconds, results older than 5 seconds are dropped and empty addresses
                // are removed. For example, an address last seen 7 seconds ago disappears on the
                // next prune.
                if (xtime - lastPrune > 6000) {
                    HashSet<String> keys = new HashSet<>(resultsByAddress.keySet());
                    Iterator<String> iterator = keys.iterator();
                    long stime = SystemClock.elapsedRealtimeNanos();
                    while (iterator.hasNext()) {
                        String address = iterator.next();
                        List<ScanResult> results = resultsByAddress.get(address);
                        if (null != results) {
                            // Iterates a copy and removes from the live list, so changing the list
                            // during the loop cannot break the iteration.
                            ArrayList<ScanResult> temp = new ArrayList<>(results);
                            Iterator<ScanResult> tempIterator = temp.iterator();
                            // 此处需要移除超过5秒以上的
                            while (tempIterator.hasNext()) {
                                ScanResult s2 = tempIterator.next();
                                // 5,000,000,000 ns is the 5-second age limit.
                                if (stime - s2.getTimestampNanos() > 5000000000L) {
                                    results.remove(s2);
                                }
                            }
                            temp.clear();
                            if (results.size() == 0) {
                                resultsByAddress.remove(address);
                            }
                        }
                    }
                    keys.clear();
                    lastPrune = xtime;
                }
            } catch (Exception e) {
                Log.reportException(e);
            }
        }

        /**
         * Looks at the newest result for each address and ignores the address if that result is
         * older than windowMillis. If the newest result is between 1 second and the window old,
         * its own RSSI is used. Otherwise every result from the last second is averaged. With
         * windowMillis of 1000, as addResult uses, only the averaging branch can be reached.
         */
        public List<BluetoothDevice2> collectLatest(int windowMillis) {
            long xtime = SystemClock.elapsedRealtimeNanos();
            ArrayList<BluetoothDevice2> list = new ArrayList<>();
            try {
                Iterator<String> iterator = resultsByAddress.keySet().iterator();
                while (iterator.hasNext()) {
                    String address = iterator.next();
                    List<ScanResult> results = resultsByAddress.get(address);
                    if (null != results && results.size() > 0) {
                        // Lists are appended in arrival order, so the last element is the newest.
                        ScanResult scanResult = results.get(results.size() - 1);
                        BluetoothDevice2 record;
                        long diff = xtime - scanResult.getTimestampNanos();
                        if (diff <= windowMillis * 1000000L) {
                            if (diff > 1000000000L) {
                                record = toRecord(scanResult);
                                if (record instanceof BeaconDevice) {
                                    list.add(record);
                                }
                            } else {
                                // 一秒钟内的算
                                int count = 0;
                                int sum = 0;
                                int previousIndex = results.size() - 1;
                                int rssi = 0;
                                ScanResult minIndexed = null;
                                // Walks backward from the newest result and sums only readings
                                // within one second. For example, -70 and -61 give a sum of -131,
                                // an average of -65.5, and a rounded value of -65.
                                while (previousIndex >= 0) {
                                    ScanResult scanResult1 = results.get(previousIndex);
                                    if (xtime - scanResult1.getTimestampNanos() <= 1000000000L) {
                                        // Keeps the first match found, which is the newest
                                        // in-window result; the record takes its address and
                                        // advertising data from it.
                                        minIndexed = null != minIndexed ? minIndexed : scanResult1;
                                        sum += scanResult1.getRssi();
                                        count++;
                                    }
                                    previousIndex--;
                                }
                                if (count > 0) {
                                    rssi = Math.round(sum * 1.0f / count);
                                    record = toRecordWithRssi(minIndexed, rssi);
                                    if (record instanceof BeaconDevice) {
                                        list.add(record);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return list;
        }

        /**
         * Clears pending messages and the cleanup task, then quits the looper. onScanResult then
         * sees running false and drops further results.
         */
        public final synchronized void stopWorker() {
            if (!running) {
                return;
            }
            running = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                // The handler is set to null after quitting so that cleanupTask and onScanResult
                // stop using it.
                handler.getLooper().quit();
                handler = null;
            }
        }

        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            // Results arriving after stopWorker, or before startWorker, are dropped.
            if (!running) {
                return;
            }
            try {
                // The liveness check avoids posting to a looper whose thread has already ended.
                if (handler != null && handler.getLooper().getThread().isAlive()) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            } catch (Exception e) {
                Log.reportException(e);
            }
        }

    }

    /**
     * Uses the result's own RSSI, or 0 when the result is null. A later 0 is treated as "no RSSI"
     * by fillRecord.
     */
    public final BluetoothDevice2 toRecord(ScanResult scanResult) {
        return toRecordWithRssi(scanResult, null == scanResult ? 0 : scanResult.getRssi());
    }

    /**
     * Returns a BeaconDevice when ScanDataParser.getRawBytes yields bytes, and a plain BleDevice
     * otherwise. It returns null if anything throws, including a null scanResult.
     */
    public final BluetoothDevice2 toRecordWithRssi(ScanResult scanResult, int rssi) {
        try {
            android.bluetooth.le.ScanRecord record = scanResult.getScanRecord();
            android.bluetooth.BluetoothDevice device = scanResult.getDevice();
            final byte[] rawBytes = ScanDataParser.getRawBytes(record);
            BleDevice entity;
            // 首先判断是否为iBeacon
            if (null == rawBytes) {
                entity = new BleDevice();
            } else {
                entity = new BeaconDevice();
            }
            // The rssi passed here overrides the raw reading whenever it is non-zero.
            fillRecord(device, entity, rssi, scanResult, rawBytes);
            return entity;
        } catch (Exception e) {
            Log.errorException("sysblueprd", e);
            return null;
        }
    }

    /**
     * Fills a record in place. The checks go from most specific to least: BeaconDevice must be
     * tested before BleDevice, because a BeaconDevice is also a BleDevice. Any other
     * BluetoothDevice2 is treated as a classic-discovery device. A null device or record leaves
     * everything unchanged.
     */
    public final void fillRecord(BluetoothDevice device, BluetoothDevice2 bluetoothDevice2, int rssi, ScanResult scanResult, byte[] rawBytes) {
        if (null == device || null == bluetoothDevice2) {
            return;
        }
        try {
            // Converts the result's boot-time nanoseconds to milliseconds; for example,
            // 5,000,000,000 ns becomes 5000. Classic records have no scan result and take the
            // current elapsed time.
            bluetoothDevice2.systemTickTime = null != scanResult && 0 != scanResult.getTimestampNanos() ? scanResult.getTimestampNanos() / 1000000L : SystemClock.elapsedRealtime();
            // Zero means "not supplied", so an existing RSSI is kept; this lets a refill leave
            // earlier data in place.
            if (0 != rssi) {
                bluetoothDevice2.rssi = rssi;
            }
            bluetoothDevice2.mac = MacUtils.macToLong(device.getAddress());
            if (bluetoothDevice2 instanceof BeaconDevice) {
                // 基本可以认为这个其实是个ble
                bluetoothDevice2.deviceType = 10;
                if (null != scanResult && null != scanResult.getScanRecord() && !TextUtils.isEmpty(scanResult.getScanRecord().getDeviceName())) {
                    bluetoothDevice2.name = scanResult.getScanRecord().getDeviceName();
                }
                if (null != rawBytes) {
                    ((BeaconDevice) bluetoothDevice2).uuid = ScanDataParser.getUuid(rawBytes);
                    ((BeaconDevice) bluetoothDevice2).major = ScanDataParser.getMajor(rawBytes);
                    ((BeaconDevice) bluetoothDevice2).minor = ScanDataParser.getMinor(rawBytes);
                    ((BeaconDevice) bluetoothDevice2).txPower = ScanDataParser.getTxPower(rawBytes);
                }
                // Distance is computed only when both txPower and RSSI are within -127 to 126.
                // Otherwise distance keeps whatever value it already had.
                if (isValidRssi(((BeaconDevice) bluetoothDevice2).txPower) && isValidRssi(bluetoothDevice2.rssi)) {
                    ((BeaconDevice) bluetoothDevice2).distance = ScanDataParser.calcDistance(((BeaconDevice) bluetoothDevice2).txPower, bluetoothDevice2.rssi);
                }
            } else if (bluetoothDevice2 instanceof BleDevice) {
                // Plain BLE records take the raw RSSI only when none was supplied, along with the
                // advertised TX power on Android O and later and the raw scan-record bytes.
                if (null != scanResult) {
                    // 直接转化即可
                    if (bluetoothDevice2.rssi == 0) {
                        bluetoothDevice2.rssi = scanResult.getRssi();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ((BleDevice) bluetoothDevice2).txPower = scanResult.getTxPower();
                    }
                    if (null != scanResult.getScanRecord()) {
                        ((BleDevice) bluetoothDevice2).scanRecord = scanResult.getScanRecord().getBytes();
                    }
                }
            } else {
                // Classic branch: from Android S on, only BLUETOOTH_CONNECT is checked. Before S,
                // BLUETOOTH is needed as well; hasConnectPermission always returns true on those
                // versions.
                boolean hasPermission = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    hasPermission = PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH);
                } else {
                    hasPermission = true;
                }
                if (hasPermission && hasConnectPermission()) {
                    int type = device.getType();
                    bluetoothDevice2.name = device.getName();
                    bluetoothDevice2.deviceType = type;
                    BluetoothClass bluetoothClass = device.getBluetoothClass();
                    if (null != bluetoothClass) {
                        bluetoothDevice2.mainDeviceType = bluetoothClass.getMajorDeviceClass();
                        bluetoothDevice2.subDeviceType = bluetoothClass.getDeviceClass();
                    }
                    bluetoothDevice2.connected = isDeviceConnected(device);
                    // A MAC match against any cached record marks the device bonded, and the loop
                    // stops at the first match.
                    for (BluetoothDevice2 record : cachedRecords) {
                        if (bluetoothDevice2.mac == record.mac) {
                            bluetoothDevice2.bonded = true;// 认为配对成功
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.errorException("sysblueprd", e);
        }
    }

    /**
     * Accepts the signed-byte range -127 to 126. For example, the default 127 that onIntent uses
     * fails this check.
     */
    public final boolean isValidRssi(int rssi) {
        return rssi >= -127 && rssi <= 126;
    }

    /**
     * Only posts work to workHandler, so the broadcast thread returns at once; nothing is done if
     * the handler was not created.
     */
    public final synchronized void onIntent(final Intent intent) {
        if (null == workHandler) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only ACTION_FOUND is parsed. The discovery start and finish actions in the
                    // filter reach this method but are ignored.
                    if (Objects.equals(intent.getAction(), BluetoothDevice.ACTION_FOUND)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (null != device && hasConnectPermission()) {
                            int type = device.getType();
                            // 两种协议，都要
                            if (type == BluetoothDevice.DEVICE_TYPE_CLASSIC || type == BluetoothDevice.DEVICE_TYPE_DUAL) {
                                // 127 is the fallback when the broadcast has no RSSI. Being
                                // non-zero, it is written into the record by fillRecord.
                                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 127);
                                if (TextUtils.isEmpty(device.getAddress())) {
                                    return;
                                }
                                long key = MacUtils.macToLong(device.getAddress());
                                // Reusing the stored record lets fields from earlier sightings,
                                // such as bonded, carry over.
                                BluetoothDevice2 bluetoothDevice2 = devicesByKey.get(key);
                                if (null == bluetoothDevice2) {
                                    bluetoothDevice2 = new BluetoothDevice2();
                                }
                                fillRecord(device, bluetoothDevice2, rssi, null, null);
                                devicesByKey.put(key, bluetoothDevice2);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.errorException("sysblueprd", e);
                }
            }
        });
    }

    /**
     * Registers or unregisters the classic-discovery receiver. receiverRegistered keeps
     * registration at most once, so calling unregister without a prior register is avoided.
     */
    public final void setScanning(boolean scanning) {
        try {
            if (scanning) {
                if (!receiverRegistered) {
                    // API 34 and later use the overload that takes receiver flags.
                    if (Build.VERSION.SDK_INT >= 34) {
                        SdkContext.getContext().registerReceiver(receiver,
                                intentFilter, 2);
                    } else {
                        SdkContext.getContext().registerReceiver(receiver,
                                intentFilter);
                    }
                    receiverRegistered = true;
                }
            } else {
                if (receiverRegistered) {
                    SdkContext.getContext().unregisterReceiver(receiver);
                    receiverRegistered = false;
                }
            }
        } catch (Exception e) {
            Log.errorException("sysblueprd", e);
        }

    }

    /**
     * Checks scan permission, then fine location, then whether the adapter is enabled. The last
     * check also fills in the adapter, which startBeaconScan depends on.
     */
    public final boolean checkReady() {
        if (!hasScanPermission()) {
            Log.info("sysblueprd", "no scan permission");
            return false;
        }
        if (!hasLocationPermission()) {
            Log.info("sysblueprd", "no loc permission");
            return false;
        }
        return isNavigating();
    }


    /**
     * Only unregisters the classic-discovery receiver; the BLE scan and worker are left as they
     * are.
     */
    @Override
    public boolean stopBatch(SatelliteBatch config) {
        try {
            setScanning(false);
            return true;
        } catch (Exception e) {
            Log.errorException("sysblueprd", e);
        }
        return false;
    }

    @Override
    public boolean prepareScanning(SatelliteBatch satelliteBatch, AppContext appContext) {
        return true;
    }

    /**
     * Stops the BLE scan and worker and drops the listener, but only when checkReady and the BLE
     * feature check pass. Otherwise it returns false and changes nothing.
     */
    @Override
    public boolean stopBeaconScan(TimedSatelliteBatch config) {
        try {
            Log.info("sysblueprd", "remove ibeacon");
            if (!checkReady() || !hasBleFeature()) {
                Log.info("sysblueprd", "iBeacon not ready");
                return false;
            }
            // 明确关掉
            if (null != leScanner) {
                leScanner.stopScan(scanCallback);
            }
            scanCallback.stopWorker();
            beaconListener = null;
            return true;
        } catch (Exception e) {
            Log.errorException("sysblueprd", e);
        }
        return false;
    }

    /**
     * Order matters here. checkReady sets the adapter before getBluetoothLeScanner is called, and
     * the worker starts before startScan so that early results find a handler sooner.
     */
    @Override
    public boolean startBeaconScan(TimedSatelliteBatch config, AppContext appContext) {
        try {
            Log.info("sysblueprd", "req ibeacon");
            if (!checkReady() || !hasBleFeature()) {
                Log.info("sysblueprd", "iBeacon not ready");
                return false;
            }
            this.beaconListener = config;
            // The scanner is cached once obtained; a null result makes the call return false.
            if (null == leScanner) {
                leScanner = adapter.getBluetoothLeScanner();
            }
            if (null != leScanner) {
                scanCallback.startWorker();
                leScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
                return true;
            }
        } catch (Exception e) {
            Log.errorException("sysblueprd", e);
        }
        return false;
    }

    /**
     * Called by addResult with 1000 for the per-second summary, and open to other callers through
     * the controller interface.
     */
    @Override
    public List<BluetoothDevice2> getPages(int msec) {
        if (this.scanMode.equals("mix")) {
            return scanCallback.collectLatest(msec);
        }
        return scanCallback.collectRecent(msec);
    }

    /**
     * On Android S and later this needs BLUETOOTH_SCAN. Earlier versions need both BLUETOOTH and
     * BLUETOOTH_ADMIN.
     */
    public final boolean hasScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                return false;
            }
        } else {
            if (!PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH)) {
                return false;
            }
            if (!PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH_ADMIN)) {
                return false;
            }
        }
        return true;
    }

    public final boolean hasConnectPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionChecker.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fine location is required for scanning on every version checked here.
     */
    public final boolean hasLocationPermission() {
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        return true;
    }

    public boolean hasBleFeature() {
        try {
            return SdkContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } catch (Exception e) {
            Log.errorException("sysblueprd", e);
            return false;
        }
    }


    /**
     * Lazily gets the default adapter and reports whether it is enabled. Any Throwable, including
     * a missing adapter API, yields false.
     */
    @Override
    public boolean isNavigating() {
        try {
            if (null == adapter) {
                adapter = BluetoothAdapter.getDefaultAdapter();
            }
            return null != adapter && adapter.isEnabled();
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Same as checkReady: permissions plus an enabled adapter.
     */
    @Override
    public boolean isSearching() {
        return checkReady();
    }

    /**
     * Calls BluetoothDevice's non-public isConnected by reflection. A missing method, a blocked
     * call or a non-Boolean result all give false.
     */
    public final boolean isDeviceConnected(BluetoothDevice device) {
        try {
            Method m = BluetoothDevice.class.getDeclaredMethod("isConnected");
            if (null != m) {
                m.setAccessible(true);
                Object result = m.invoke(device);
                if (result instanceof Boolean) {
                    return (boolean) result;
                }
            }
        } catch (Exception e) {
            Log.warnException("sysblueprd", e);
        }
        return false;
    }

}
