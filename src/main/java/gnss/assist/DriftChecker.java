/*
 * Computes a drift fix from the newest satellite event against the request's last fix, and
 * forwards it to the callback only when it passes quality checks. With any solver name other than
 * "spp", it uses locateFromEvents and takes the result's confidence as chip speed. With "spp", it
 * runs computeFix twice, in modes 1 and 2, and takes the second fix's speed accuracy. A
 * LogDispatcher level records which outcome occurred, and a status message follows depending on
 * slogDuration.
 */
package gnss.assist;

import d.a.c.o.SdkContext;
import app.location.LocationBase;
import app.header.HeaderConfig;
import logging.Log;
import app.logging.LogDispatcher;
import d.a.c.o.util.StatCounter;
import app.gnss.GnssReportEncoder;
import app.gnss.convert.AgnssAlgo;
import app.gnss.convert.FixResult;
import app.gnss.convert.GnssMeasurementsEvent;

import java.util.List;

public class DriftChecker {

    public void checkDrift(final GnssRequest request) {
        if (HeaderConfig.getSdkInt() < 26)
            return;
        try {
            final List<GnssMeasurementsEvent> events = request.getSatellites();
            if (events == null || events.size() <= 0)
                return;
            GnssMeasurementsEvent event = events.get(events.size() - 1);
            if (event == null || event.satellites == null || event.fix == null)
                return;
            final LocationBase lastLoc = request.getLastFix();
            if (lastLoc == null) {
                Log.info("gnssdrift", "gnss drift no gps");
                return;
            }

            StatCounter.increaseCount("request_agnss_drift_count");
            long cTime = 0;
            FixResult result = null;
            // -10 marks a chip speed that was never obtained; any value not above zero blocks
            // delivery.
            double chipSpeed = -10;
            if (!"spp".equals(GnssConfig.salgoName)) {
                cTime = SdkContext.getClock().now();
                result = AgnssAlgo.locateFromEvents(cTime, events, lastLoc, null, false, true);
                if (result == null)
                    return;
                if (result.location != null)
                    chipSpeed = result.confidence;
            } else {
                cTime = SdkContext.getClock().now();
                // Both computeFix calls share cTime and the last event; the first supplies the
                // reported fix, the second only the chip speed.
                result = AgnssAlgo.computeFix(0, cTime, event, lastLoc, null, false, 1, null);
                if (result == null)
                    return;
                FixResult fixResult2 = AgnssAlgo.computeFix(0, cTime, event, lastLoc, null, false, 2, null);
                if (fixResult2 == null)
                    return;
                if (fixResult2.location != null) {
                    chipSpeed = fixResult2.location.getSpeedAccuracy();
                }
            }
            final AssistCallback callback = request.getCallback();
            // Delivery needs a callback, a location, both leading result codes equal to 1, and
            // positive speed accuracy and chip speed.
            if (callback == null || result.location == null ||
                    result.codes[0] != 1 ||
                    result.codes[1] != 1 ||
                    !(result.location.getSpeedAccuracy() > 0.0) ||
                    !(chipSpeed > 0)) {
                LogDispatcher.setLevel(100739);
            } else if ("tkf".equals(GnssConfig.salgoName) && result.flags == 0
                    && (result.location.getSpeedAccuracy() > 1.0 || result.goodCount < 10
                    || (result.location.getSpeed()) * 3.6 > 120.0)) {//tkf
                // With tkf and zero flags, a fix is held back if speed accuracy exceeds 1.0, fewer
                // than 10 satellites were good, or speed times 3.6 exceeds 120, e.g. speed 34
                // gives 122.4.
                LogDispatcher.setLevel(100740);
            } else {
                result.location.putExtra("chipSpeedConfidence", chipSpeed);
                result.location.putExtra("softGnssType", 2);
                StatCounter.increaseCount("agnss_drift_count");
                callback.onResult(-1, result.location);
                LogDispatcher.setLevel(100738);
            }

            // Events are logged at slogDuration 2 or for recoverable codes; other nonzero levels
            // log without events, and level 0 logs nothing unless codes are recoverable.
            boolean detailLog = false;
            if (GnssConfig.slogDuration == 2)
                detailLog = true;
            else if (AgnssAlgo.isRecoverable(result.codes))
                detailLog = true;
            if (GnssConfig.slogDuration == 0 && !detailLog) {
                return;
            }
            GnssReportEncoder.writeStatusMessage(cTime, result, detailLog ? events : null, lastLoc, request.getFixTime(), request.getUpdateTime(), chipSpeed);
        } catch (Exception e) {
            Log.errorException("gnssdrift", e);
        }
    }
}
