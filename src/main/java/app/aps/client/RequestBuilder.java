package app.aps.client;

import android.os.SystemClock;

import app.httpdns.BaseInfo;
import app.httpdns.BeaconInfo;
import com.google.protobuf.ByteString;
import app.httpdns.CdmaInfo;
import app.httpdns.ClientInfo;
import app.httpdns.ContentInfo;
import app.httpdns.LocationPoint;
import app.httpdns.LocationReportMessage;
import app.httpdns.SensorInfo;
import app.httpdns.SensorReport;
import app.httpdns.WifiReportMessage;
import app.aps.buffer.LocationBuffer;
import app.aps.config.ApsConfig;
import d.a.c.o.SdkContext;
import app.location.core.LocationCenter;
import app.header.HeaderConfig;
import device.identity.DeviceInfoProvider;
import logging.Log;
import d.a.c.o.model.Fingerprint;
import d.a.c.o.model.cell.Cell;
import d.a.c.o.model.cell.CellCdma;
import d.a.c.o.model.cell.CellGsm;
import d.a.c.o.model.cell.CellLte;
import d.a.c.o.model.cell.CellNr;
import d.a.c.o.model.cell.CellWcdma;
import d.a.c.o.model.device.BeaconDevice;
import d.a.c.o.model.device.BluetoothDevice2;
import app.location.LocationBase;
import app.location.model.LocationRecord;
import app.wifi.model.WifiInfo;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.NetworkTypeUtils;
import location.result.LocationResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Assembles the {@link SensorReport} request out of a {@link Fingerprint}
 * (cells, WiFi, Bluetooth), recent location records, buffered GPS fixes and
 * device/header information.
 * <p>
 * The single entry point is
 * {@link #buildRequest(Fingerprint, byte[], List, String, String, boolean, boolean, boolean, int)}.
 */
public class RequestBuilder {

    /** Descending by WiFi rssi (strongest first). */
    public static final Comparator<WifiInfo> DESC_RSSI =
            new Comparator<WifiInfo>() {
                @Override
                public int compare(WifiInfo a, WifiInfo b) {
                    // Integer.compare avoids the overflow that subtracting two rssi values could
                    // cause.
                    return Integer.compare(b.rssi, a.rssi);
                }
            };

    /** Descending by {@code lastUpdateUtcMills} (newest first); created but never used. */
    private static final Comparator<WifiInfo> DESC_LAST_UPDATE_MILLS =
            new Comparator<WifiInfo>() {
                @Override
                public int compare(WifiInfo a, WifiInfo b) {
                    long first = b.lastUpdateUtcMills;
                    long second = a.lastUpdateUtcMills;
                    return first < second ? -1 : (first == second ? 0 : 1);
                }
            };

    /** Descending by Bluetooth rssi (strongest first). */
    public static final Comparator<BluetoothDevice2> DESC_RSSI_BT =
            new Comparator<BluetoothDevice2>() {
                @Override
                public int compare(BluetoothDevice2 a, BluetoothDevice2 b) {
                    return Integer.compare(b.rssi, a.rssi);
                }
            };

    /** Descending by {@code systemTickTime} (most recent first). */
    public static final Comparator<BluetoothDevice2> DESC_SYSTEM_TICK_TIME =
            new Comparator<BluetoothDevice2>() {
                @Override
                public int compare(BluetoothDevice2 a, BluetoothDevice2 b) {
                    long first = b.systemTickTime;
                    long second = a.systemTickTime;
                    // This is a descending order: a larger tick time sorts first.
                    return first < second ? -1 : (first == second ? 0 : 1);
                }
            };

    /**
     * Builds the sensor report request.
     *
     * @param fingerprint        current scan state
     * @param scanBytes          raw scan bytes, included only when {@code hasScanBytes} is set
     * @param records            recent location records (at most 127 are sent)
     * @param qua                appended after '*' to the device info string when not empty
     * @param deviceTag          sent as the app name field
     * @param isCharging         sets bit 0 of the status flags
     * @param isScreenOn         bit 1 of the status flags is set when this is false
     * @param hasScanBytes       whether {@code scanBytes} is included
     * @param bufferCount        passed to {@link LocationBuffer#takeFirst(int)}
     * @return the assembled {@link SensorReport}
     */
    public static SensorReport buildRequest(
            Fingerprint fingerprint,
            byte[] scanBytes,
            List<LocationRecord> records,
            String qua,
            String deviceTag,
            boolean isCharging,
            boolean isScreenOn,
            boolean hasScanBytes,
            int bufferCount) {

        SensorReport.SensorReportBuilder b = SensorReport.newBuilder();

        // 1. Status flags, network type, header fields and the last buffered GPS fix.
        b.setBaseInfo(buildStatusInfo(isCharging, isScreenOn));

        // 1b. Cells.
        List<LocationReportMessage> cells = buildCellList(fingerprint);
        // The repeated fields are only filled when the list is non-empty, so an empty scan adds
        // nothing.
        if (!cells.isEmpty()) b.addAllCells(cells);

        // 1c. WiFi access points.
        List<WifiReportMessage> wifis = buildWifiList(fingerprint);
        if (!wifis.isEmpty()) b.addAllWifis(wifis);

        // 1d. Bluetooth beacons.
        List<BeaconInfo> towers = buildTowerList(fingerprint);
        if (!towers.isEmpty()) b.addAllBluetooths(towers);

        // 2. Scan data, location records and buffered GPS fixes.
        b.setSensorInfo(buildScanReport(fingerprint, records, scanBytes, hasScanBytes, bufferCount));

        // 3. Device identity + app info.
        b.setContentInfo(buildDeviceInfo(qua, deviceTag, fingerprint.networkOperator));

        // 4. Most recent location from LocationCenter.
        b.setClientInfo(buildLocation());

        // 5. Timestamps.
        long now = System.currentTimeMillis();
        // The tick is boot-relative, so it keeps counting while the device sleeps. The path id is
        // the wall-clock time in milliseconds.
        b.setUtcTick(SystemClock.elapsedRealtime());
        b.setPathId(now);

        return b.build();
    }

    // ---------------------------------------------------------------
    //  SensorInfo body
    // ---------------------------------------------------------------

    /**
     * Assembles the {@code SensorInfo} body: cached bytes, session, optional
     * scan bytes, history cells, recent location records and buffered GPS fixes.
     * Failures while adding cells, records or fixes are ignored.
     */
    public static SensorInfo buildScanReport(
            Fingerprint fingerprint,
            List<LocationRecord> records,
            byte[] scanBytes,
            boolean flags,
            int appCode) {

        SensorInfo.Builder b = SensorInfo.newBuilder();

        byte[] cache = ParkInfoCache.parkInfo;
        if (cache != null) {
            // The cached bytes are copied into the message when present. The cache is not cleared
            // here.
            b.setCache(ByteString.copyFrom(cache));
        }
        String session = DeviceInfoProvider.getInstance().getSessionId();
        if (!LocationStrings.isEmpty(session)) {
            byte[] utf8 = session.getBytes(StandardCharsets.UTF_8);
            b.setSession(ByteString.copyFrom(utf8));
        }
        if (flags && scanBytes != null) {
            // Scan bytes are only sent when both the flag is set and the array is non-null.
            b.setScanBytes(ByteString.copyFrom(scanBytes, 0, scanBytes.length));
        }
        if (fingerprint.historyCellList != null) {
            try {
                // Any exception while building the history cells drops all of them. The rest of
                // the report is still built.
                b.addAllCellMeasurements(buildCellMeasurements(fingerprint));
            } catch (Exception ignored) {
            }
        }
        if (records != null && !records.isEmpty()) {
            try {
                long now = System.currentTimeMillis();
                // At most 127 records are sent, taken from the head of the list in its given
                // order.
                int cap = Math.min(127, records.size());
                for (int i = 0; i < cap; i++) {
                    LocationRecord rec = records.get(i);
                    LocationPoint.LocationPointBuilder lb = LocationPoint.newBuilder();
                    lb.setLongitude(rec.longitude);
                    lb.setLatitude(rec.latitude);
                    lb.setAccuracy(rec.accuracy);
                    // The time is the record's age in whole seconds, truncated. A record 1999 ms
                    // old is sent as 1.
                    lb.setTime((int) ((now - rec.time) / 1000L));
                    // locationType, quality and source are packed into 16 bits with
                    // packMixedFields, which also fixes any out-of-range values.
                    lb.setFlags(packMixedFields(rec.locationType, rec.quality, rec.source));
                    b.addRecord(lb.build());
                }
            } catch (Exception ignored) {
            }
        }
        // A null result means there are no fixes to add. An empty list adds nothing.
        List<LocationBase> gpsFix = LocationBuffer.getInstance().takeFirst(appCode);
        if (gpsFix != null) {
            try {
                long now = System.currentTimeMillis();
                for (LocationBase gps : gpsFix) {
                    LocationPoint.LocationPointBuilder lb = LocationPoint.newBuilder();
                    // Degrees are scaled by 1e6 and truncated toward zero. For example,
                    // 116.3971234 becomes 116397123. Any valid longitude fits in an int.
                    lb.setLongitude((int) (gps.getLongitude() * 1000000.0d));
                    lb.setLatitude((int) (gps.getLatitude() * 1000000.0d));
                    // The bearing is rounded and clamped to [0, 65535] before being stored in the
                    // accuracy field.
                    lb.setAccuracy(clampUnsignedLong(Math.round(gps.getBearing())));
                    lb.setTime((int) ((now - gps.getTimeMillis()) / 1000L));
                    b.addTowerRecord(lb.build());
                }
            } catch (Exception ignored) {
            }
        }
        return b.build();
    }

    /**
     * Packs the cell type and two flags into one byte: the type shifted left
     * by 2, {@code newApi} in bit 1 and {@code main} in bit 0.
     */
    public static byte packFlags(byte type, int newApi, int main) {
        // Example: a type of 4 with newApi 1 and main 0 packs to (4 << 2) | (1 << 1) | 0 = 18. The
        // type must fit in 6 bits, or its high bits are lost in the byte cast.
        return (byte) (type << 2 | 0 | newApi << 1 | main);
    }

    /** Clamps an {@code int} to ``[0, 65535]``. */
    public static int clampUnsignedShort(int value) {
        if (value < 0) return 0;
        if (value > 65535) return 65535;
        return value;
    }

    /** Packs two values into the connected-WiFi flags, with bit 0 always set. */
    public static int packCode(int deviceType, int mainDeviceType) {
        // Bit 0 is always set, which marks this entry as the connected WiFi. Example: deviceType 1
        // and mainDeviceType 3 give 4 | 48 | 1 = 53. A deviceType above 3 overlaps the
        // mainDeviceType bits.
        return (deviceType << 2) | (mainDeviceType << 4) | 1;
    }

    /**
     * Packs a 3-bit, a 7-bit (offset by 64) and a 6-bit field into 16 bits;
     * out-of-range values fall back to 0, 63 and 0.
     */
    public static int packMixedFields(int type, int newApi, int main) {
        if (type < 0 || type > 7) type = 0;
        // An out-of-range newApi becomes 63, not 0. After the +64 offset it is stored as 127, the
        // top of the 7-bit field.
        if (newApi < -64 || newApi > 63) newApi = 63;
        newApi += 64;
        if (main < 0 || main > 63) main = 0;
        // Example: type 2, newApi -10 and main 5 become (2 << 13) | (54 << 6) | 5 = 16384 + 3456 +
        // 5 = 19845. After clamping, the three fields never overlap, so the mask only guards the
        // 16-bit width.
        int out = (type << 13) | (newApi << 6) | main;
        return out & 65535;
    }

    /** Clamp a signed {@code long} into ``[0, 65535]``. */
    public static int clampUnsignedLong(long value) {
        long v = Math.max(0L, value);
        return (int) Math.min(65535L, v);
    }

    // BaseInfo — status flags, header fields, last buffered GPS fix


    public static BaseInfo buildStatusInfo(boolean isCharging, boolean isScreenOn) {
        BaseInfo.BaseInfoBuilder b = BaseInfo.newBuilder();
        b.setNetworkType(NetworkTypeUtils.getCachedNetworkType());
        b.setStatus(0);
        b.setMode(0);
        // Bit 0 is set while charging, and bit 1 is set when the screen is off. For example,
        // charging with the screen off gives 3.
        b.setFlags((isCharging ? 1 : 0) | (isScreenOn == false ? 2 : 0));

        b.setNetworkTypeName(NetworkTypeUtils.getNetworkTypeName());
        b.setProductVersion(nullToEmpty(HeaderConfig.getProductVersion()));
        b.setVersionName(nullToEmpty(HeaderConfig.getVersionName()));
        b.setServerHost(nullToEmpty(ApsConfig.serverHost));
        b.setUid(nullToEmpty(HeaderConfig.getUid()));
        LocationBase gps = LocationBuffer.getInstance().getRecentGps();
        // The position fields are left unset unless the buffered fix passes LocationBase.isValid.
        if (LocationBase.isValid(gps)) {
            // Here the scaled coordinates are cast to long. buildLocation and the buffered-fix
            // loop cast them to int.
            b.setLongitude((long) (gps.getLongitude() * 1e6d));
            b.setLatitude((long) (gps.getLatitude() * 1e6d));
            b.setBearing((int) gps.getBearing());
            b.setAccuracy((int) gps.getAccuracy());
            b.setSpeed((int) gps.getSpeed());
            b.setAltitude((int) gps.getAltitude());
        }
        return b.build();
    }

    // ClientInfo — latest LocationCenter source

    /**
     * Copies the most recent location known to {@link LocationCenter}; returns
     * an empty message when there is none or it is 20 s old or older.
     */
    public static ClientInfo buildLocation() {
        ClientInfo.LocationInfoBuilder b = ClientInfo.newBuilder();
        LocationResult src = LocationCenter.getSource();
        if (src == null) return b.build();
        long age = System.currentTimeMillis() - src.getTimeMillis();
        // A source aged 20000 ms or more is treated as absent, and the builder is returned with no
        // fields set.
        if (age >= 20000L) return b.build();

        b.setLongitude((int) (src.getLongitude() * 1e6d));
        b.setLatitude((int) (src.getLatitude() * 1e6d));
        b.setBearing(clampUnsignedLong(Math.round(src.getBearing())));
        b.setFixType(0);
        // Accuracy and speed are scaled by 1e6 before the int cast. A value at or above about
        // 2147.48 saturates at Integer.MAX_VALUE.
        b.setAccuracy((int) (src.getAccuracy() * 1000000.0d));
        b.setSpeed((int) (src.getSpeed() * 1000000.0d));
        b.setAltitude((int) src.getAltitude());
        long elapsedRealtime = src.getElapsedRealtime();
        long secondElapsed = src.getElapsedRealtime();
        long utc = src.getTimeMillis();
        long fallbackElapsed = secondElapsed <= 0L ? elapsedRealtime : secondElapsed;
        b.setBootElapsed(elapsedRealtime);
        b.setElapsedRealtime(fallbackElapsed);
        b.setUtcTime(utc);

        // Only the low 7 bits of the satellite count are kept. A count of 130 is sent as 2.
        b.setSatCount(src.getSatCount() & 0x7F);
        b.setSensorType(0);
        b.setFixMode(0);

        b.setConfidence(0);

        return b.build();
    }

    // ContentInfo — device identity + app metadata

    /**
     * Assembles the {@code ContentInfo} message; missing values are sent as
     * empty strings.
     */
    public static ContentInfo buildDeviceInfo(
            String cookiePrefix,
            String baseVersion,
            String androidVersion) {
        ContentInfo.ContentInfoBuilder b = ContentInfo.newBuilder();
        b.setOaid(nullToEmpty(HeaderConfig.getOaid()));
        // The string concatenation never yields null, so nullToEmpty has no effect here. A null
        // BSSID becomes the text "androidnull".
        b.setPlatformTag(nullToEmpty("android" + HeaderConfig.getBssid()));

        // Third and first SDK info entries, the package name, then the optional '*' suffix.
        String[] devInfo = HeaderConfig.getSdkInfo();
        StringBuilder reported = new StringBuilder();
        // The SDK info string is only built when the array has at least 3 entries. Otherwise only
        // the optional '*' suffix is sent.
        if (devInfo.length >= 3) {
            reported.append(devInfo[2]).append(devInfo[0])
                    .append(",").append(HeaderConfig.getPackageName());
        }
        if (!LocationStrings.isEmpty(cookiePrefix)) {
            reported.append("*").append(cookiePrefix);
        }
        b.setDeviceInfo(nullToEmpty(reported.toString()));

        b.setSdkVersion(nullToEmpty(HeaderConfig.getSdkVersion()));

        b.setDeviceId(nullToEmpty(HeaderConfig.getDeviceId()));
        String ssid = HeaderConfig.getSsid();
        // An empty or null SSID is sent as the all-zero MAC text instead of an empty string.
        b.setSsid(LocationStrings.isEmpty(ssid) ? "00:00:00:00:00:00" : ssid);
        b.setProductId(nullToEmpty(HeaderConfig.getProductId()));
        b.setChannel(nullToEmpty(HeaderConfig.getChannel()));
        // The value passed as deviceTag lands in the app name field.
        b.setAppName(nullToEmpty(baseVersion));
        b.setMac(nullToEmpty(HeaderConfig.getMac()));
        b.setToken(nullToEmpty(HeaderConfig.getToken()));

        // The network operator passed by buildRequest is sent in the package name field.
        b.setPackageName(nullToEmpty(androidVersion));
        return b.build();
    }

    /** Returns {@code s}, or an empty string when it is {@code null}. */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    // SSID encoding

    /**
     * Returns an empty string for an empty SSID. Otherwise returns the SSID
     * with {@code '*'} replaced by {@code '.'}, or {@code chainCode} as text
     * when {@code sdk} is false or the result is 32 UTF-8 bytes or longer.
     */
    public static String encodeSsid(String ssid, boolean sdk, int chainCode) {
        // An empty SSID stays empty even when sdk is false, so chainCode is only sent for a
        // non-empty SSID.
        if (LocationStrings.isEmpty(ssid)) return "";
        if (!sdk) {
            return String.valueOf(chainCode);
        }
        // Every '*' is replaced by '.'. This runs before the length check, and neither character
        // changes the UTF-8 byte count.
        String sanitized = ssid.replace("*", ".");
        try {
            byte[] bytes = sanitized.getBytes(StandardCharsets.UTF_8);
            // The limit is 32 UTF-8 bytes, not 32 characters. Multi-byte characters reach the
            // fallback with fewer characters.
            if (bytes.length >= 32) {
                return String.valueOf(chainCode);
            }
        } catch (Exception e) {
            Log.warnWithCause("RequestDataBuilderV59", "SSID encode failed", e);
            return String.valueOf(chainCode);
        }
        return sanitized;
    }

    // Cell tower list

    /**
     * Builds one message per cell in {@code fingerprint.cellList}, each tagged
     * with its cell type and the {@code newApi} / {@code main} flags.
     */
    public static List<LocationReportMessage> buildCellList(Fingerprint fingerprint) {
        List<LocationReportMessage> out = new ArrayList<>();
        List<Cell> cells = fingerprint.cellList;
        if (cells == null) return out;

        long now = System.currentTimeMillis();
        for (Cell cell : cells) {
            LocationReportMessage.LocationReportMessageBuilder b =
                    LocationReportMessage.newBuilder();
            // The age comes from wall-clock time and is truncated toward zero. A
            // lastUpdateUtcMillis in the future gives a negative age.
            int ageSec = (int) ((now - cell.lastUpdateUtcMillis) / 1000L);
            b.setAge(ageSec);

            int cellType = 0;
            if (cell instanceof CellGsm) {
                CellGsm gsm = (CellGsm) cell;
                cellType = 1;
                fillCell(b, gsm.getMcc(), gsm.getMnc(), gsm.lac, gsm.cid,
                        gsm.signalStrength, ageSec, gsm.errorRate,
                        gsm.signalQuality, gsm.timingAdvance);
            } else if (cell instanceof CellCdma) {
                CellCdma cdma = (CellCdma) cell;
                cellType = 2;
                b.setMcc(cdma.getMcc());
                b.setRssi(byteOrDefault(cdma.signalStrength, 99));
                b.setAge(ageSec);
                CdmaInfo.CdmaInfoBuilder cb = CdmaInfo.newBuilder();
                cb.setSid(cdma.sid);
                cb.setNid(cdma.nid);
                cb.setBid(cdma.bid);
                cb.setLatitude(cdma.latitude);
                cb.setLongitude(cdma.longitude);
                b.setCdmaInfo(cb.build());
            } else if (cell instanceof CellLte) {
                CellLte lte = (CellLte) cell;
                cellType = 4;
                fillCell(b, lte.getMcc(), lte.getMnc(), lte.tac, lte.ci,
                        lte.signalStrength, ageSec, 0, lte.signalQuality,
                        lte.timingAdvance);
            } else if (cell instanceof CellWcdma) {
                CellWcdma wcdma = (CellWcdma) cell;
                cellType = 3;
                fillCell(b, wcdma.getMcc(), wcdma.getMnc(), wcdma.lac,
                        wcdma.cid, wcdma.signalStrength, ageSec,
                        wcdma.errorRate, wcdma.signalQuality,
                        wcdma.timingAdvance);
            } else if (cell instanceof CellNr) {
                CellNr nr = (CellNr) cell;
                cellType = 5;
                // For NR, tac and nrCellIdentity go into the lac and cid slots. pci and nrarfcn go
                // into the signal-quality and timing-advance slots.
                fillCell(b, nr.getMcc(), nr.getMnc(), nr.tac,
                        nr.nrCellIdentity, nr.signalStrength, ageSec,
                        Integer.MAX_VALUE, nr.pci, nr.nrarfcn);
            }
            // A cell of an unlisted subtype keeps cellType 0. It is still sent, with only the age
            // and flags set.
            b.setFlags(packFlags((byte) cellType, cell.newApi ? 1 : 0, cell.main ? 1 : 0));
            out.add(b.build());
        }
        return out;
    }


    public static void fillCell(LocationReportMessage.LocationReportMessageBuilder b,
                                int mcc, int mnc, long lac, long cid,
                                int rssi, int age, int errorRate,
                                int signalQuality, int timingAdvance) {
        // Integer.MAX_VALUE marks an unavailable value and is sent as 65535. lac gets no such
        // mapping.
        b.setMcc(mcc == Integer.MAX_VALUE ? 65535 : mcc);
        b.setMnc(mnc == Integer.MAX_VALUE ? 65535 : mnc);
        b.setLac(lac);
        b.setCid(cid == Integer.MAX_VALUE ? 65535 : cid);
        b.setRssi(byteOrDefault(rssi, 99));
        b.setAge(age);
        b.setErrorRate(errorRate);
        // Signal quality is clamped to [0, 65535]. Negative values become 0.
        b.setSignalQuality(clampUnsignedLong(signalQuality));
        b.setTimingAdvance(timingAdvance);
    }

    /** Returns {@code value} if it fits a signed byte in ``[-128, 127]``;
     * otherwise {@code sentinel}. */
    public static int byteOrDefault(int value, int sentinel) {
        return (value > 127 || value < -128) ? sentinel : value;
    }

    // ---------------------------------------------------------------
    // WiFi list builder
    // ---------------------------------------------------------------

    /**
     * Builds the {@code WifiReportMessage} list. The connected WiFi
     * ({@code Fingerprint.mainWifi}) comes first when present; then up to 25
     * scanned access points by descending rssi, the first 10 with SSIDs.
     */
    public static List<WifiReportMessage> buildWifiList(Fingerprint fingerprint) {
        List<WifiReportMessage> out = new ArrayList<>();
        long now = System.currentTimeMillis();

        if (fingerprint.mainWifi != null) {
            WifiReportMessage.WifiReportMessageBuilder b = WifiReportMessage.newBuilder();
            b.setMac(fingerprint.mainWifi.mac);
            // A rssi outside the signed-byte range is sent as -113. Cells use 99 for this case,
            // and beacons use 127.
            b.setRssi(byteOrDefault(fingerprint.mainWifi.rssi, -113));
            b.setAge((int) ((now - fingerprint.mainWifi.lastUpdateUtcMills) / 1000L));
            b.setFrequency(fingerprint.mainWifi.frequency);
            b.setSsid(nullToEmpty(fingerprint.mainWifi.ssid));

            int dataEnabled = SdkContext.getComponents().getNetworkMonitor().isDataEnabled() ? 1 : 0;
            int platform = SdkContext.getComponents().getHeaderConfig().getPlatform();
            b.setFlags(packCode(dataEnabled, platform));
            out.add(b.build());
        }

        List<WifiInfo> wifis = fingerprint.wifiList;
        if (wifis == null || wifis.isEmpty()) return out;

        // The connected WiFi was already added first and is not counted against the 25-entry cap.
        // It may also appear again among the scanned entries.
        List<WifiInfo> sorted = new ArrayList<>(wifis);
        // The sort runs on a copy, so fingerprint.wifiList keeps its order. The cap of 25 then
        // keeps the strongest access points.
        Collections.sort(sorted, DESC_RSSI);

        int cap = Math.min(25, sorted.size());
        for (int i = 0; i < cap; i++) {
            WifiInfo wi = sorted.get(i);
            WifiReportMessage.WifiReportMessageBuilder b = WifiReportMessage.newBuilder();
            b.setMac(wi.mac);
            b.setRssi(byteOrDefault(wi.rssi, -113));
            b.setAge((int) ((now - wi.lastUpdateUtcMills) / 1000L));
            b.setFrequency(wi.frequency);
            if (i < 10) {
                // The list index is the fallback text. An SSID of 32 or more UTF-8 bytes at
                // position 2 is sent as "2". Entries at index 10 and beyond get no SSID set at
                // all.
                String encoded = encodeSsid(wi.ssid, true, i);
                b.setSsid(nullToEmpty(encoded));
            }
            out.add(b.build());
        }
        return out;
    }

    // ---------------------------------------------------------------
    // Bluetooth list builder
    // ---------------------------------------------------------------

    /**
     * Builds the beacon message list from {@code Fingerprint.bluetoothList}:
     * up to 50 devices, sorted by detection time in "mix" mode and by rssi
     * otherwise.
     *
     * @return the list of beacon messages (empty if no Bluetooth devices)
     */
    public static List<BeaconInfo> buildTowerList(Fingerprint fingerprint) {
        List<BeaconInfo> out = new ArrayList<>();
        List<BluetoothDevice2> beacons = fingerprint.bluetoothList;
        if (beacons == null || beacons.isEmpty()) return out;

        List<BluetoothDevice2> sorted = new ArrayList<>(beacons);
        boolean useTickOrder = "mix".equals(ApsConfig.mixType);
        // This ordering decides which 50 devices are kept. In "mix" mode the most recently seen
        // devices are kept, otherwise the strongest.
        Collections.sort(sorted, useTickOrder ? DESC_SYSTEM_TICK_TIME : DESC_RSSI_BT);

        // This uses the same clock base as systemTickTime, so the age in seconds is not affected
        // by wall-clock changes.
        long tickNow = SystemClock.elapsedRealtime();
        int cap = Math.min(50, sorted.size());
        // The cap counts sorted entries before the BeaconDevice filter. Non-beacon devices inside
        // the first 50 therefore reduce the output below 50.
        for (int i = 0; i < cap; i++) {
            // Only BeaconDevice entries are reported; other devices are skipped.
            BluetoothDevice2 raw = sorted.get(i);
            if (!(raw instanceof BeaconDevice)) continue;
            BeaconDevice bd = (BeaconDevice) raw;

            BeaconInfo.BeaconInfoBuilder b = BeaconInfo.newBuilder();
            b.setMacNum(bd.mac);
            String uuidStr = bd.uuid;
            b.setUuid(uuidStr != null
                    ? ByteString.copyFrom(uuidStr.getBytes(StandardCharsets.UTF_8))
                    : ByteString.EMPTY);
            b.setMajor(bd.major);
            b.setMinor(bd.minor);
            b.setRssi(byteOrDefault(bd.rssi, 127));
            // seconds since detection when mix mode is active, else 0.
            b.setPower(useTickOrder
                    ? (int) ((tickNow - bd.systemTickTime) / 1000L)
                    : 0);
            b.setName(nullToEmpty(bd.name));
            b.setAccuracy(bd.deviceType);
            b.setType(bd.connected ? 1 : 0);
            b.setConnect(bd.mainDeviceType);
            b.setMainDeviceType(bd.subDeviceType);
            out.add(b.build());
        }
        return out;
    }

    // ---------------------------------------------------------------
    // Cell-measurement builder
    // ---------------------------------------------------------------

    public static List<LocationReportMessage> buildCellMeasurements(Fingerprint fingerprint) {
        List<LocationReportMessage> out = new ArrayList<>();
        List<Cell> cells = fingerprint.historyCellList;
        if (cells == null || cells.isEmpty()) return out;
        long nowMs = SdkContext.getClock().now();
        for (Cell cell : cells) {
            LocationReportMessage.LocationReportMessageBuilder b = LocationReportMessage.newBuilder();
            // History cells are aged with the SDK clock against lastUpdateSystemMillis, unlike
            // buildCellList, which uses System.currentTimeMillis and lastUpdateUtcMillis.
            int ageSec = (int) ((nowMs - cell.lastUpdateSystemMillis) / 1000L);
            b.setAge(ageSec);
            if (cell instanceof CellGsm) {
                CellGsm g = (CellGsm) cell;
                fillCell(b, g.getMcc(), g.getMnc(), g.lac, g.cid,
                        g.signalStrength, ageSec, g.errorRate,
                        g.signalQuality, g.timingAdvance);
            } else if (cell instanceof CellCdma) {
                CellCdma c = (CellCdma) cell;
                b.setMcc(c.getMcc());
                b.setRssi(byteOrDefault(c.signalStrength, 99));
                b.setAge(ageSec);
                CdmaInfo.CdmaInfoBuilder cb = CdmaInfo.newBuilder();
                cb.setSid(c.sid);
                cb.setNid(c.nid);
                cb.setBid(c.bid);
                cb.setLatitude(c.latitude);
                cb.setLongitude(c.longitude);
                b.setCdmaInfo(cb.build());
            } else if (cell instanceof CellLte) {
                CellLte l = (CellLte) cell;
                fillCell(b, l.getMcc(), l.getMnc(), l.tac, l.ci,
                        l.signalStrength, ageSec, 0, l.signalQuality,
                        l.timingAdvance);
            } else if (cell instanceof CellWcdma) {
                CellWcdma w = (CellWcdma) cell;
                fillCell(b, w.getMcc(), w.getMnc(), w.lac, w.cid,
                        w.signalStrength, ageSec, w.errorRate,
                        w.signalQuality, w.timingAdvance);
            } else if (cell instanceof CellNr) {
                CellNr n = (CellNr) cell;
                fillCell(b, n.getMcc(), n.getMnc(), n.tac, n.nrCellIdentity,
                        n.signalStrength, ageSec, Integer.MAX_VALUE,
                        n.pci, n.nrarfcn);
            }
            out.add(b.build());
        }
        return out;
    }
}
