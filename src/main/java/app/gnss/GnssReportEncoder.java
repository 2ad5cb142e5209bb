/*
 * Serializes GNSS readings into FlatBuffers messages, gzips them, encodes the bytes with Codec in
 * mode 2 and hands them to LogDispatcher under one of three numeric message ids. The three
 * writeXxxMessage methods each start a fresh builder and call the static helpers bottom-up:
 * helpers return a positive offset, or -1 when input is null, empty or not supported. Each message
 * table is started only after every string, vector and child table it needs has been created.
 * encodeFixes keeps a per-event written flag, so the same list can be passed again without
 * repeating events.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;
import d.a.c.o.SdkContext;
import gnss.engine.Codec;
import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.gnss2.GnssSettings;
import app.location.LocationBase;
import app.location.NetworkLocation;
import app.header.HeaderConfig;
import logging.Log;
import app.logging.LogDispatcher;
import d.a.c.o.util.GZipUtils;
import d.a.c.o.util.LocationStrings;
import gnss.assist.GnssConfig;
import gnss.assist.GnssRequest;
import app.gnss.convert.AgnssLinkManager;
import app.gnss.convert.FixResult;
import app.gnss.convert.GnssMeasurementsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 将 Gnss 数据编码为二进制消息并上报
 */
public class GnssReportEncoder {

    /**
     * Builds one fix-record table from an event, or returns -1 when the event is null. The
     * measurement vector and the clock table are created first because FlatBuffers forbids
     * building children while a table is open. The clock offset is stored through addLocation.
     */
    public static int buildFixRecord(FlatBufferBuilder pw, GnssMeasurementsEvent event) {

        if (event == null) {
            return -1;
        }

        // Either offset may be -1 (too-low SDK level, null or empty input); the > 0 checks below
        // then leave that field out of the record.
        int m = encodeMeasurements(pw, event.satellites);
        int l = encodeClock(pw, event.fix);

        FixRecordWriter.startFixRecord(pw);
        FixRecordWriter.addSysTime(pw, event.sysTime);
        FixRecordWriter.addClockTime(pw, event.clockTime);

        if (l > 0) {
            FixRecordWriter.addLocation(pw, l);
        }

        if (m > 0) {
            FixRecordWriter.addMeasurements(pw, m);
        }

        return FixRecordWriter.endFixRecord(pw);
    }

    /**
     * Returns -1 when the SDK level is below 26 or the clock is null; otherwise it creates one
     * clock table from the clock's fields.
     */
    public static int encodeClock(FlatBufferBuilder pw, GnssClock clock) {

        if (HeaderConfig.getSdkInt() < 26) {
            return -1;
        }

        if (clock == null) {
            return -1;
        }

        // Shared marker for "not available": every field whose source holds its own sentinel is
        // rewritten to -9999 (cast to long or int where needed), so readers only have to test one
        // value.
        final double unknown = -9999;

        // Unset doubles arrive as Double.MAX_VALUE and unset uncertainties as -1.0; for example
        // biasNanos = Double.MAX_VALUE becomes -9999.0, while biasNanos = 12.5 is kept as it is.
        double timeOffsetNanos = clock.biasNanos != Double.MAX_VALUE ? clock.biasNanos : unknown;
        double timeOffsetNanosUncertainty = clock.biasUncertaintyNanos != -1.0 ? clock.biasUncertaintyNanos : unknown;
        double driftNanosPerSecond = clock.driftNanosPerSecond != Double.MAX_VALUE ? clock.driftNanosPerSecond : unknown;
        double driftNanosPerSecondUncertainty = clock.driftUncertaintyNanosPerSecond != -1.0 ? clock.driftUncertaintyNanosPerSecond : unknown;
        long fullBiasNanos = clock.fullBiasNanos != Long.MAX_VALUE ? clock.fullBiasNanos : (long)unknown;
        // The discontinuity count and timeNanos have no sentinel test and are always copied as
        // they are.
        int discontinuityCount = clock.hardwareClockDiscontinuityCount;
        int leapSecond = clock.leapSecond != -1 ? clock.leapSecond : (int)unknown;
        long timeNanos = clock.timeNanos;
        double timeUncertaintyNanos = clock.timeUncertaintyNanos != -1.0 ? clock.timeUncertaintyNanos : unknown;

        // The elapsed-realtime values are read only at SDK level 29 or above and only when the
        // clock's has-flag is set; otherwise -9999 is written.
        long elapsedRealtimeNanos = HeaderConfig.getSdkInt() < 29 || !clock.hasElapsedRealtimeNanos() ?
                (long)unknown : clock.elapsedRealtimeNanos;

        double elapsedRealtimeUncertaintyNanos = HeaderConfig.getSdkInt() < 29 || !clock.hasElapsedRealtimeUncertaintyNanos() ?
                unknown : clock.elapsedRealtimeUncertaintyNanos;

        return ClockWriter.createClock(pw, timeOffsetNanos,
                timeOffsetNanosUncertainty,
                driftNanosPerSecond,
                driftNanosPerSecondUncertainty,
                fullBiasNanos,
                discontinuityCount,
                leapSecond,
                timeNanos,
                timeUncertaintyNanos,
                elapsedRealtimeNanos,
                elapsedRealtimeUncertaintyNanos);
    }

    /**
     * Builds a short location table for the network location in writeMeasurementMessage; a null
     * location gives -1.
     */
    public static int encodeLocation(FlatBufferBuilder pw, LocationBase location) {

        if (location == null) {
            return -1;
        }

        // Both strings must exist before createLocation opens the table. The first is always
        // empty, and the second is the network cache type or "" for other location kinds.
        int pt = pw.createString("");
        int ps = pw.createString(!LocationStrings.isEmpty(getProvider(location)) ? getProvider(location) : "");
        return LocationWriter.createLocation(pw,
                location.getLatitude(),
                location.getLongitude(),
                location.getAccuracy(),
                location.getBearing(),
                location.getTime(),
                pt,
                ps);
    }

    /**
     * Builds the timed location record that the messages use for their "last location" and
     * "location" fields; fixTime and updateTime come from the caller rather than from the
     * location. A null location gives -1, so the field is left out.
     */
    public static int buildTimedRecord(FlatBufferBuilder pw, LocationBase location, long fixTime, long updateTime) {

        if (location == null) {
            return -1;
        }

        // Created before createTimedRecord because strings cannot be written while a table is
        // open; an empty source is stored as "".
        int source = pw.createString(!LocationStrings.isEmpty(location.getSource()) ? location.getSource() : "");

        return TimedRecordWriter.createTimedRecord(pw,
                fixTime,
                updateTime,
                location.getLatitude(),
                source,
                location.getLongitude(),
                location.getAccuracy(),
                location.getAltitude(),
                location.getBearing(),
                location.getTime(),
                location.getSpeed(),
                location.getLocalTime(),
                location.getElapsedTime());
    }

    /**
     * Wraps the satellite status list in a batch table stamped with start and end times. It
     * returns -1 for a null list or on any exception, which is logged under "gnss_fb".
     */
    public static int buildMeasurementBatch(FlatBufferBuilder pw, List<GnssSettings> observations, long start, long end) {

        if (observations == null) {
            return -1;
        }

        try {
            // Must run before startBatch. It is -1 when the list has no non-null entries, and the
            // batch is then written with times only.
            int observed = encodeSatellites(pw, observations);

            BatchWriter.startBatch(pw);
            BatchWriter.addEndTime(pw, end);
            BatchWriter.addStartTime(pw, start);

            if (observed > 0) {
                BatchWriter.addSatellites(pw, observed);
            }

            return BatchWriter.endBatch(pw);
        } catch (Exception e) {
            Log.errorException("gnss_fb", e);
        }

        return -1;

    }

    /**
     * Returns the most recent event, taken as the last element, or null for a null or empty list;
     * buildFixRecord turns that null into -1.
     */
    public static GnssMeasurementsEvent lastFix(List<GnssMeasurementsEvent> fixes) {

        if (fixes == null || fixes.size() == 0) {
            return null;
        }

        return fixes.get(fixes.size() - 1);
    }

    /**
     * Only NetworkLocation carries a provider, its cache type; every other location gives "".
     */
    public static String getProvider(LocationBase location) {
        if (location instanceof NetworkLocation) {
            return ((NetworkLocation) location).getCacheType();
        }
        return "";
    }

    /**
     * Builds and dispatches the fix message with id 100840. When fullReport is false the satellite
     * batch and fix record are skipped and only the summary fields are sent. Any exception is
     * logged under "gnss_fb" and nothing is sent.
     */
    public static void writeFixMessage(long sysTime,
                                       final FixResult reported,
                                       final GnssRequest request,
                                       final boolean fullReport) {

        try {

            //<editor-fold desc="Payload encoding">
            FlatBufferBuilder pw = new FlatBufferBuilder();

            // Every string, vector and child table is created from here down to startFixMessage;
            // the add calls after it may only refer to these offsets.
            String productKey = HeaderConfig.getProductId();
            int p1 = pw.createString(productKey);

            // last fix
            int locationRecord = buildTimedRecord(pw, request.getLastFix(), request.getFixTime(), request.getUpdateTime());

            // An empty source or tag is sent as the literal text "null", so the field is always
            // present.
            String source = GnssConfig.source;
            if (LocationStrings.isEmpty(source)) {
                source = "null";
            }

            int gnssSource = pw.createString(source);

            String id = request.getTag();
            if (LocationStrings.isEmpty(id)) {
                id = "null";
            }
            int sessionId = pw.createString(id);

            // -1 stays in place when there is no svid array, and the > 0 check then leaves the
            // field out.
            int svidsArray = -1;
            if (reported.svids != null) {
                svidsArray = FixMessageWriter.createSvidsVector(pw, reported.svids);
            }

            // Unlike the request's last fix above, the reported location is stamped with the times
            // held by the shared location tracker.
            int fixLocationRecord = buildTimedRecord(pw, reported.location,
                    SdkContext.getLocationTracker().getFixTime(), SdkContext.getLocationTracker().getUpdateTime());


            int observationsTable = -1;
            // Both full-report parts are built before startFixMessage. A null observation list or
            // a null last event gives -1, and that part is left out.
            if (fullReport) {
                observationsTable = buildMeasurementBatch(pw,
                        request.getObservations(),
                        request.getStartTime(),
                        request.getEndTime());
            }

            int fixesTable = -1;
            if (fullReport) {
                fixesTable = buildFixRecord(pw,lastFix(request.getSatellites()));
            }

            FixMessageWriter.startFixMessage(pw);
            FixMessageWriter.addSysTime(pw, sysTime);

            if (fixesTable > 0) {
                FixMessageWriter.addFixRecord(pw, fixesTable);
            }

            if (observationsTable > 0) {
                FixMessageWriter.addObservations(pw, observationsTable);
            }

            // The narrowing casts keep only the low 8 or 16 bits, so for example a count of 70000
            // would be stored as 4464.
            FixMessageWriter.addAlgoType(pw, (byte) GnssConfig.algoType);

            if (locationRecord > 0) {
                FixMessageWriter.addLastLocation(pw, locationRecord);
            }

            FixMessageWriter.addCount(pw, (short)reported.count);
            FixMessageWriter.addRate(pw, (short)reported.rate);

            FixMessageWriter.addSource(pw, gnssSource);

            FixMessageWriter.addKind(pw, (byte) reported.kind);

            if (svidsArray > 0) {
                FixMessageWriter.addSvids(pw, svidsArray);
            }

            if (fixLocationRecord > 0) {
                FixMessageWriter.addLocation(pw, fixLocationRecord);
            }

            FixMessageWriter.addProductKey(pw, p1);
            FixMessageWriter.addTag(pw, sessionId);

            // finish writes the root offset; sizedByteArray then returns just the used bytes,
            // which are compressed and encoded.
            int payload = FixMessageWriter.endFixMessage(pw);
            pw.finish(payload);

            //</editor-fold>

            String s = Codec.encode(GZipUtils.gzipCompress(pw.sizedByteArray()), 2);
            // An empty encoded result is not dispatched.
            if (!LocationStrings.isEmpty(s)) {
                LogDispatcher.write(100840, s.getBytes());
            }

        } catch (Exception e) {
            Log.errorException("gnss_fb", e);
        }

    }

    /**
     * Builds and dispatches the status message with id 100542: the last known location, every fix
     * event not yet written, satellite ids, the reported location and the battery level.
     */
    public static void writeStatusMessage(long sysTime,
                                          final FixResult reported,
                                          final List<GnssMeasurementsEvent> fixes,
                                          final LocationBase lastLocation,
                                          final long lastFixTimestamp,
                                          final long lastFixUpdateTimestamp,
                                          final double batteryLevel) {

        try {

            FlatBufferBuilder pw = new FlatBufferBuilder();

            String productKey = HeaderConfig.getProductId();
            int p1 = pw.createString(productKey);

            int lastLocationRecord = buildTimedRecord(pw,
                    lastLocation, lastFixTimestamp, lastFixUpdateTimestamp);

            // This has a side effect: every event handed in is marked as written, so the next
            // status or measurement message skips it.
            int[] fixesA = encodeFixes(pw, fixes);
            // The vector is created even when no events are new, and it is then sent as an empty
            // list.
            int fixTable = StatusMessageWriter.createFixesVector(pw, fixesA);

            // Same "null" fallback as in writeFixMessage.
            int gnssSource = pw.createString(LocationStrings.isEmpty(GnssConfig.source) ? "null" : GnssConfig.source);

            int svidsArray = -1;
            if (reported.svids != null) {
                svidsArray = StatusMessageWriter.createSvidsVector(pw, reported.svids);
            }

            int fixLocationRecord = buildTimedRecord(pw, reported.location,
                    SdkContext.getLocationTracker().getFixTime(), SdkContext.getLocationTracker().getUpdateTime());

            // Fields are added in whatever order is convenient, since FlatBuffers places them by
            // slot and not by call order. Only creating objects is forbidden while the table is
            // open.
            StatusMessageWriter.startStatusMessage(pw);
            StatusMessageWriter.addSysTime(pw, sysTime);

            if (lastLocationRecord > 0) {
                StatusMessageWriter.addLastLocation(pw, lastLocationRecord);
            }

            if (fixTable > 0) {
                StatusMessageWriter.addFixes(pw, fixTable);
            }

            StatusMessageWriter.addSource(pw, gnssSource);

            StatusMessageWriter.addKind(pw, (byte) reported.kind);

            if (svidsArray > 0) {
                StatusMessageWriter.addSvids(pw, svidsArray);
            }

            if (fixLocationRecord > 0) {
                StatusMessageWriter.addLocation(pw, fixLocationRecord);
            }

            StatusMessageWriter.addBatteryLevel(pw, batteryLevel);
            StatusMessageWriter.addProductKey(pw, p1);

            int payload = StatusMessageWriter.endStatusMessage(pw);
            pw.finish(payload);

            // Same pipeline as the other messages: gzip, then Codec mode 2, then dispatch only
            // when the result is non-empty.
            String s = Codec.encode(GZipUtils.gzipCompress(pw.sizedByteArray()), 2);

            if (!LocationStrings.isEmpty(s)) {
                LogDispatcher.write(100542, s.getBytes());
            }

        } catch (Exception e) {
            Log.errorException("gnss_fb", e);
        }

    }

    /**
     * Builds and dispatches the measurement message with id 100541. It carries everything the
     * status message has except the battery level, plus the network location, the fixed flag, an
     * optional reason text and the assistance expiry time.
     */
    public static void writeMeasurementMessage(long sysTime,
                                               final FixResult reported,
                                               final List<GnssMeasurementsEvent> fixes,
                                               final boolean fixed,
                                               final LocationBase location,
                                               final long locationFixTimestamp,
                                               final long locationFixUpdateTimestamp,
                                               final LocationBase nlpLocation) {
        try {

            FlatBufferBuilder pw = new FlatBufferBuilder();

            String productKey = HeaderConfig.getProductId();
            int p1 = pw.createString(productKey);

            int locationRecord = buildTimedRecord(pw,
                    location, locationFixTimestamp, locationFixUpdateTimestamp);

            // As in writeStatusMessage, this marks the events as written, so they are not sent
            // again by either message.
            int[] fixesA = encodeFixes(pw, fixes);
            int fixesTable = MeasurementMessageWriter.createFixesVector(pw, fixesA);

            int nlpLocationRecord = encodeLocation(pw, nlpLocation);

            int gnssSource = pw.createString(LocationStrings.isEmpty(GnssConfig.source) ? "null" : GnssConfig.source);

            int reason = -1;
            // The reason string is only included at soft log level 2; at any other level reason
            // stays -1 and the field is omitted.
            if (GnssConfig.softLogLevel == 2) {
                reason = pw.createString(reported.name);
            }

            int svidsArray = -1;
            if (reported.svids != null) {
                svidsArray = MeasurementMessageWriter.createSvidsVector(pw, reported.svids);
            }

            int fixLocationRecord = buildTimedRecord(pw, reported.location,
                    SdkContext.getLocationTracker().getFixTime(), SdkContext.getLocationTracker().getUpdateTime());

            MeasurementMessageWriter.startMeasurementMessage(pw);
            MeasurementMessageWriter.addSysTime(pw, sysTime);
            MeasurementMessageWriter.addAlgoType(pw, (byte) GnssConfig.algoType);

            if (locationRecord > 0) {
                MeasurementMessageWriter.addLastLocation(pw, locationRecord);
            }

            if (nlpLocationRecord > 0) {
                MeasurementMessageWriter.addNlpLocation(pw, nlpLocationRecord);
            }

            MeasurementMessageWriter.addCount(pw, (short) reported.count);
            MeasurementMessageWriter.addRate(pw, (short) reported.rate);
            MeasurementMessageWriter.addLevel(pw, (short) reported.level);

            if (fixesTable > 0) {
                MeasurementMessageWriter.addFixes(pw, fixesTable);
            }

            MeasurementMessageWriter.addSource(pw, gnssSource);

            MeasurementMessageWriter.addKind(pw, (byte) reported.kind);

            if (svidsArray > 0) {
                MeasurementMessageWriter.addSvids(pw, svidsArray);
            }

            if (fixLocationRecord > 0) {
                MeasurementMessageWriter.addLocation(pw, fixLocationRecord);
            }

            // The boolean is stored as a byte: 1 when fixed, otherwise 0.
            MeasurementMessageWriter.addFixed(pw, (byte) (fixed ? 1 : 0));

            if (reason > 0) {
                MeasurementMessageWriter.addReason(pw, reason);
            }

            // The expiry time is read from the link manager singleton when the message is built,
            // not passed in by the caller.
            long messageExpired = AgnssLinkManager.getInstance().getExpireTime();
            MeasurementMessageWriter.addExpireTime(pw, messageExpired);
            MeasurementMessageWriter.addProductKey(pw, p1);

            int payload = MeasurementMessageWriter.endMeasurementMessage(pw);
            pw.finish(payload);

            String s = Codec.encode(GZipUtils.gzipCompress(pw.sizedByteArray()), 2);
            if (!LocationStrings.isEmpty(s)) {
                LogDispatcher.write(100541, s.getBytes());
            }

        } catch (Exception e) {
            Log.errorException("gnss_fb", e);
        }
    }

    /**
     * Returns the fix-record offsets of the events whose valid flag was false and sets that flag,
     * so each event is encoded at most once. Example: for flags [true, false, false] the result
     * has two offsets, and afterwards all three flags are true.
     */
    public static int[] encodeFixes(FlatBufferBuilder pw, final List<GnssMeasurementsEvent> fixes) {

        // Selection is finished in a first pass so that the output array can be sized exactly
        // before any encoding starts.
        List<GnssMeasurementsEvent> fixesToWrite = new ArrayList<>();

        // only events not written before; they are marked as written here
        for (GnssMeasurementsEvent event : fixes) {
            if (!event.valid) {
                fixesToWrite.add(event);
                event.valid = true;
            }
        }

        int[] out = new int[fixesToWrite.size()];

        int index = 0;
        for (GnssMeasurementsEvent event : fixesToWrite) {

            // Same record layout as buildFixRecord. Each record's measurement vector and clock
            // table are built before the record is started, and records are built one after
            // another because tables cannot nest while open.
            int m = encodeMeasurements(pw, event.satellites);
            int l = encodeClock(pw, event.fix);

            FixRecordWriter.startFixRecord(pw);
            FixRecordWriter.addSysTime(pw, event.sysTime);
            FixRecordWriter.addClockTime(pw, event.clockTime);

            if (l > 0) {
                FixRecordWriter.addLocation(pw, l);
            }

            if (m > 0) {
                FixRecordWriter.addMeasurements(pw, m);
            }

            out[index++] = FixRecordWriter.endFixRecord(pw);
        }

        return out;
    }


    /**
     * Returns the offset of a measurement vector, or -1 when the SDK level is below 26, the list
     * is null or it holds no non-null entries.
     */
    public static int encodeMeasurements(FlatBufferBuilder pw,
                                         final List<GnssMeasurement> measurements) {

        if (HeaderConfig.getSdkInt() < 26) {
            return -1;
        }

        //<editor-fold desc="Measurements encoding">

        if (measurements == null) return -1;

        // Null entries are dropped first, so the offset array below has no gaps and its size is
        // known.
        List<GnssMeasurement> measurementsToEncode = new ArrayList<>();

        for (GnssMeasurement measurement : measurements) {
            if (measurement == null) continue;

            measurementsToEncode.add(measurement);
        }

        int size = measurementsToEncode.size();

        // An empty vector is not written; callers then leave out the measurements field.
        if (size == 0) {
            return -1;
        }

        int[] datas = new int[size];

        for (int j = 0; j < size; j++) {

            GnssMeasurement m = measurementsToEncode.get(j);

            // Code types are only sent at SDK level 29 or above; below that, or when empty, the
            // text "null" is stored.
            String code = m.codeType;
            if (LocationStrings.isEmpty(code) || HeaderConfig.getSdkInt() < 29) {
                code = "null";
            }

            // The string is created inside the loop but before createMeasurement, which is allowed
            // because no table is open at this point.
            int codeType = pw.createString(code);
            int svid = m.svid;
            double cn0DbHz = m.cn0DbHz;
            double timeOffsetNanos = m.timeOffsetNanos;
            double snrInDb = m.snrInDb;
            // Unset values arrive as Double.MAX_VALUE, Long.MAX_VALUE or -1.0F and are rewritten
            // to -9999. For example carrierFrequencyHz = -1.0F becomes -9999.0F.
            if (snrInDb == Double.MAX_VALUE) {
                snrInDb = -9999.0;
            }
            float carrierFrequencyHz = m.carrierFrequencyHz;
            if (carrierFrequencyHz == -1.0F) {
                carrierFrequencyHz = -9999.0F;
            }
            long carrierCycles = m.carrierCycles;
            if (carrierCycles == Long.MAX_VALUE) {
                carrierCycles = -9999L;
            }
            double carrierPhase = m.carrierPhase;
            if (carrierPhase == Double.MAX_VALUE) {
                carrierPhase = -9999.0;
            }
            double carrierPhaseUncertainty = m.carrierPhaseUncertainty;
            if (carrierPhaseUncertainty == Double.MAX_VALUE) {
                carrierPhaseUncertainty = -9999.0;
            }
            // The delta range, pseudorange rate, received SV time and their uncertainties get no
            // sentinel rewrite and are passed through raw.
            double accumulatedDeltaRangeMeters = m.accumulatedDeltaRangeMeters;
            int constellationType = m.constellationType;
            int state = m.state;
            double pseudorangeRate = m.pseudorangeRateMetersPerSecond;
            double pseudorangeRateUncertainty = m.pseudorangeRateUncertaintyMetersPerSecond;
            long receivedSvTimeNanos = m.receivedSvTimeNanos;
            long receivedSvTimeUncertaintyNanos = m.receivedSvTimeUncertaintyNanos;
            double agcLevelDb = m.automaticGainControlLevelDb;
            if (agcLevelDb == Double.MAX_VALUE) {
                agcLevelDb = -9999.0;
            }

            // The argument order follows createMeasurement's parameter list, not the order in
            // which the values were read above.
            int x = MeasurementWriter.createMeasurement(pw,
                    m.accumulatedDeltaRangeState, accumulatedDeltaRangeMeters,
                    m.accumulatedDeltaRangeUncertaintyMeters, agcLevelDb,
                    carrierFrequencyHz, carrierCycles,
                    carrierPhase, carrierPhaseUncertainty,
                    cn0DbHz, codeType,
                    constellationType, m.multipathIndicator,
                    pseudorangeRate, pseudorangeRateUncertainty,
                    receivedSvTimeNanos, receivedSvTimeUncertaintyNanos,
                    snrInDb, state,
                    svid, timeOffsetNanos);

            datas[j] = x;
        }

        // The measurement vector is built with FixRecordWriter because the offset ends up in a fix
        // record's measurements field.
        return FixRecordWriter.createMeasurementsVector(pw, datas);
        //</editor-fold>
    }

    /**
     * Returns the offset of a vector of satellite status tables, or -1 for a null list, a list
     * with no non-null entries, or any exception, which is logged.
     */
    public static int encodeSatellites(FlatBufferBuilder pw,
                                       final List<GnssSettings> satellites) {
        try {
            if (satellites == null) return -1;

            List<GnssSettings> datas = new ArrayList<>();

            for (GnssSettings satellite : satellites) {
                if (satellite == null) continue;

                datas.add(satellite);
            }

            if (datas.size() == 0) {
                return -1;
            }

            int[] out = new int[datas.size()];

            int index = 0;
            for (GnssSettings data : datas) {
                // The used-in-fix, ephemeris and almanac flags are stored as bytes, 1 for true and
                // 0 for false.
                out[index++] = SatelliteWriter.createSatellite(pw,
                        (byte) (data.isUsedInFix() ? 1 : 0),
                        data.getSvid(),
                        data.getConstellationType(),
                        data.getCn0DbHz(),
                        data.getAzimuthDegrees(),
                        data.getElevationDegrees(),
                        (byte) (data.hasEphemerisData() ? 1 : 0),
                        (byte) (data.hasAlmanacData() ? 1 : 0),
                        data.getCarrierFrequencyHz());
            }

            // Built with BatchWriter because the vector is placed in the batch table's satellites
            // field.
            return BatchWriter.createSatellitesVector(pw, out);
        } catch (Exception e) {
            Log.errorException("gnss_fb", e);
            return -1;
        }

    }

}
