/*
 * Runs a software GNSS fix for each assist request and hands any resulting location to the
 * request's callback. handleRequest throttles by time once a location has been delivered and picks
 * an algorithm mode: under mode 6 it falls back to mode 4 until five consecutive requests each saw
 * at least ten good satellites. It then calls AgnssAlgo.locateByMode, reports the codes, may write
 * a measurement log, and uploads solver state through uploadSoftData. When a location exists, it
 * tags it with extras and passes it on. lastLocation, lastRequestTime and consecutiveGoodCount
 * persist across calls, so results depend on the order of requests on one instance.
 */
package gnss.assist;

import d.a.c.o.SdkContext;
import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.gnss2.MergeSoftRgm;
import app.location.LocationBase;
import app.header.HeaderConfig;
import logging.Log;
import d.a.c.o.report.ConnectNotifier;
import d.a.c.o.util.IOUtils;
import d.a.c.o.util.StatCounter;
import app.gnss.GnssReportEncoder;
import app.gnss.convert.AgnssAlgo;
import app.gnss.convert.FixResult;
import app.gnss.convert.GnssMeasurementsEvent;

import java.util.List;

public class AgnssSoftEngine {
    /**
     * Set from request.isUseFence() on each request and forwarded to every AgnssAlgo call and
     * report in that request.
     */
    public boolean assistFlag = false;
    public LocationBase lastLocation;   //上次回调的soft定位结果
    /**
     * Count of back-to-back requests whose newest event had at least ten good satellites; only
     * updated when the configured algoType is 6.
     */
    public int consecutiveGoodCount = 0;
    public long lastRequestTime = 0;

    //统计CN0较好的卫星个数
    public final int countGoodSatellites(final List<GnssMeasurement> measurements, final GnssClock fix) {
        // Returns -1 below SDK level 26 or when the clock lacks full bias or bias; otherwise it
        // counts measurements with state bit 8 or 0x80 set, C/N0 above 20 dB-Hz and time
        // uncertainty under 50 m.
        if (HeaderConfig.getSdkInt() < 26)
            return -1;
        if (measurements == null || fix == null || !fix.hasFullBias() || !fix.hasBias())
            return -1;
        int goodCount = 0;
        for (GnssMeasurement meas : measurements) {
            if (((meas.state & 8) <= 0) && ((meas.state & 0x80) <= 0))
                continue;

            // Uncertainty is in nanoseconds, and multiplying by light speed and 1e-9 gives metres:
            // 100 ns is about 30 m and passes, while 200 ns is about 60 m and is rejected.
            if (meas.cn0DbHz > 20.0 && (meas.receivedSvTimeUncertaintyNanos * 2.99792458E08 * 1e-9) < 50) {
                ++goodCount;
            }
        }
        return goodCount;
    }


    //上报soft解算数据
    public final void uploadSoftData() {
        // Without a listener nothing is built or serialized.
        if (ConnectNotifier.getListener() == null)
            return;
        try {
            MergeSoftRgm softData = new MergeSoftRgm(AgnssAlgo.solverState);
            if (!softData.valid || softData.satNum <= 0)
                return;
            byte[] bytes = IOUtils.serializeObject(softData);
            if (bytes != null) {
                // Payloads of 520192 bytes or more are logged and dropped instead of being sent.
                if (bytes.length < 520192) {
                    ConnectNotifier.getListener().onEvent("merge_soft_rgm", -1L, -1L, bytes);
                } else {
                    Log.error("gnssalgo", "onDataReport transfer too much data, size:" + bytes.length);
                }
            }
        } catch (Exception e) {
            Log.errorException("gnssalgo", e);
        }
    }


    //主函数
    public void handleRequest(final GnssRequest request) {
        if (HeaderConfig.getSdkInt() < 26)
            return;
        final long now = SdkContext.getClock().now();
        if (lastLocation != null) {
            // Once a location has been delivered, a request arriving within
            // GnssConfig.maxLinkDistance clock units of the last accepted one is ignored, and
            // lastRequestTime is left unchanged.
            if (now - this.lastRequestTime < GnssConfig.maxLinkDistance) {
                return;
            }
        }
        this.lastRequestTime = now;

        try {
            final List<GnssMeasurementsEvent> events = request.getSatellites();
            if (events == null || events.size() <= 0)
                return;

            StatCounter.increaseCount("request_agnss_soft_count");
            LocationBase lastLoc = request.getLastFix();
            LocationBase lastLoc2 = request.getPrevFix();// for 2 freq
            assistFlag = request.isUseFence();
            int algoType = GnssConfig.algoType;
            long eTime = 0;
            // eTime is lastRequestTime in every branch; only the mode passed to the solver
            // differs.
            if (algoType == 6) {
                updateGoodCount(events);
                if (consecutiveGoodCount >= 5) {
                    eTime = this.lastRequestTime;
                    algoType = GnssConfig.algoType;
                } else {
                    algoType = 4;
                    eTime = this.lastRequestTime;
                }
            } else {
                eTime = this.lastRequestTime;
            }

            //核心计算函数!
            FixResult result = AgnssAlgo.locateByMode(algoType, eTime, events, lastLoc, lastLoc2, assistFlag);
            if (result == null)
                return;

            AgnssAlgo.reportResult(result.codes, assistFlag);
            // Raw events are logged when softLogLevel is 2 or the codes are recoverable; any
            // nonzero softLogLevel writes a message without them.
            boolean detailLog = (GnssConfig.softLogLevel == 2) || (AgnssAlgo.isRecoverable(result.codes));
            if (GnssConfig.softLogLevel != 0 || detailLog) {
                GnssReportEncoder.writeMeasurementMessage(now, result, detailLog ? events : null,
                        assistFlag, lastLoc, request.getFixTime(), request.getUpdateTime(),
                        (result.mode == 1) ? lastLoc2 : null);
            }

            // Solver state is uploaded even when the fix has no location.
            uploadSoftData();
            if (result.location == null)
                return;

            AgnssAlgo.reportCode(result.flags, assistFlag);
            final AssistCallback callback = request.getCallback();
            if (callback != null) {
                StatCounter.increaseCount("agnss_soft_count");
                if (HeaderConfig.getPlatform() == 8) {
                    result.location.putExtra("eventUnixTime", request.getSatellites().get(request.getSatellites().size() - 1).sysTime);
                    result.location.putExtra("eventTickTime", request.getSatellites().get(request.getSatellites().size() - 1).clockTime);
                }
                result.location.putExtra("softGnssType", 1);
                callback.onResult(-1, result.location);
                // lastLocation is set only when a callback exists, so without one the throttle
                // never engages.
                lastLocation = result.location;
            }
        } catch (Exception e) {
            Log.errorException("gnssalgo", e);
        }
    }

    public final void updateGoodCount(final List<GnssMeasurementsEvent> events) {
        // Only the newest event is judged; fewer than ten good satellites, including the -1 error
        // result, resets the streak to zero.
        GnssMeasurementsEvent measuremntEvent = events.get(events.size() - 1);
        consecutiveGoodCount = (countGoodSatellites(measuremntEvent.satellites, measuremntEvent.fix) < 10) ? 0 : (consecutiveGoodCount + 1);
    }
}
