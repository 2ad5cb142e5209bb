package app.gnss;

import android.os.Build;

import com.google.flatbuffers.FlatBufferBuilder;
import d.a.c.o.SdkContext;
import gnss.engine.Codec;
import app.cloud.config.CloudConfig;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import app.header.HeaderConfig;
import logging.Log;
import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.gnss2.GnssSettings;
import app.logging.LogDispatcher;
import app.location.api.gps.FixSink;
import app.location.api.gps.SatelliteListener;
import app.location.core.FlagListener;
import app.location.core.LocationCenter;
import d.a.c.o.util.GZipUtils;
import d.a.c.o.util.LocationStrings;
import location.option.LocationOption;

import java.util.ArrayList;
import java.util.List;

public class GnssSignalCollector {

    private static final String TAG = "GnssSignalCollector";
    public FlagListener stateListener = new FlagListener() {

        // Flag 4 is the only one handled; in mode 1 collection runs while the location center is
        // paused and stops when it resumes.
        @Override
        public void onFlag(int state) {
            switch (state) {
                case 4:
                    if (LocationCenter.isPaused()) {
                        if (signalMode == 1) {
                            start();
                        }
                    } else {
                        if (signalMode == 1) {
                            stop();
                        }
                    }
                    return;
            }
        }

        @Override
        public long getFlags() {
            return 4L;
        }
    };
    public FixSink measurementListener = new FixSink() {
        @Override
        public void onStatus(int status) {
        }

        @Override
        public void onMeasurements(List<GnssMeasurement> measurements, GnssClock clock) {
            reportMeasurements(measurements, clock);
        }
    };
    public SatelliteListener satelliteListener = new SatelliteListener() {
        @Override
        public void onSatelliteChanged(int eventCount, float avgSnr, List<GnssSettings> sats) {
            if (sats != null && sats.size() > 0) {
                reportSatellites(sats);
            }
        }

        @Override
        public void onFirstFix(int i) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {

        }
    };
    public boolean started = false;
    public int signalMode;
    public LocationProvider locationProvider;
    public int gpsSignalCount;
    public int netSignalCount;

    public GnssSignalCollector(AppContext appConfig) {
        locationProvider = SdkContext.getHandlerFactory().createMessenger(
                appConfig, null);
        setSignalMode(CloudConfig.getInstance().getInt(
                "gnss_signal_collect_mode", 0));
        LocationCenter.addListener(stateListener);
    }


    /**
     * Returns the writer offset of the clock entry, or -1 when clock is null or encoding fails.
     */
    public final int encodeLocation(FlatBufferBuilder pw, final GnssClock clock) {
        if (clock == null) return -1;
        int pos = -1;
        try {
            int idx = -1;
            double bias = clock.biasNanos;
            // Fields holding their unset marker (MAX_VALUE or -1) are written as -9999 so the
            // receiver sees a single missing value.
            if (bias == Double.MAX_VALUE) {
                bias = -9999;
            }
            double biasUncertaintyNanos = clock.biasUncertaintyNanos;
            if (biasUncertaintyNanos == -1) {
                biasUncertaintyNanos = -9999;
            }
            double driftNanosPerSecond = clock.driftNanosPerSecond;

            if (driftNanosPerSecond == Double.MAX_VALUE) {
                driftNanosPerSecond = -9999;
            }

            double driftUncertaintyNanosPerSecond = clock.driftUncertaintyNanosPerSecond;
            if (driftUncertaintyNanosPerSecond == -1.0) {
                driftUncertaintyNanosPerSecond = -9999;
            }

            long fullBiasNanos = clock.fullBiasNanos;
            if (fullBiasNanos == Long.MAX_VALUE) {
                fullBiasNanos = -9999;
            }

            int giltchCount = clock.hardwareClockDiscontinuityCount;

            int leapSecond = clock.leapSecond;
            if (leapSecond == -1) {
                leapSecond = -9999;
            }

            long timeNanos = clock.timeNanos;

            double timeUncertaintyNanos = clock.timeUncertaintyNanos;
            if (timeUncertaintyNanos == -1) {
                timeUncertaintyNanos = -9999;
            }

            long elapsedRealtimeNanos = -9999;
            // Both realtime fields stay -9999 unless the level reported by getSdkInt is at
            // least Q and the matching flag is set.
            if(HeaderConfig.getSdkInt() >= Build.VERSION_CODES.Q && clock.hasElapsedRealtimeNanos()){
                elapsedRealtimeNanos = clock.elapsedRealtimeNanos;
            }


            double elapsedRealtimeUncertaintyNanos = -9999;

            if(HeaderConfig.getSdkInt() >= Build.VERSION_CODES.Q && clock.hasElapsedRealtimeUncertaintyNanos()){
                elapsedRealtimeUncertaintyNanos = clock.elapsedRealtimeUncertaintyNanos;
            }

            idx = ClockWriter.createClock(pw, bias, biasUncertaintyNanos, driftNanosPerSecond,
                    driftUncertaintyNanosPerSecond, fullBiasNanos, giltchCount, leapSecond, timeNanos,
                    timeUncertaintyNanos, elapsedRealtimeNanos, elapsedRealtimeUncertaintyNanos);
            return idx;
        } catch (Exception e) {
            Log.errorException(TAG, e);
        }
        return pos;
    }

    /**
     * Null entries are dropped; returns -1 for a null list, no valid entries, or a failure,
     * otherwise the offset of the written list.
     */
    public final int encodeSatellites(FlatBufferBuilder pw, List<GnssSettings> sats) {
        if (sats == null) return -1;
        try {
            int pos = -1;
            ArrayList<LocationOption> validSats = new ArrayList<LocationOption>();
            for (LocationOption settings : sats) {
                if (settings != null) {
                    validSats.add(settings);
                }
            }
            if (validSats.size() == 0) {
                return pos;
            }
            int[] satParams = new int[validSats.size()];
            for (int i = 0, j = validSats.size(); i < j; i++) {
                LocationOption settings = validSats.get(i);
                satParams[i] = SatelliteEntry.write(pw, settings.isOnceOnly() ? (byte)1 : 0,
                        settings.getSensorType(), settings.getHorizontalAccuracy(),
                        settings.getDistanceThreshold(), settings.getTimeout(),
                        settings.getLevel(), settings.isCache() ? (byte)1 : 0, settings.isGpsFirst() ? (byte)1 : 0,
                        settings.getBearing());
            }
            // Entries are written before their list, since the list refers to the offsets
            // collected in satParams.
            pos = SatelliteEnvelope.writeSatellites(pw, satParams);
            return pos;
        } catch (Exception e) {
            Log.errorException(TAG, e);
        }
        return -1;
    }

    /**
     * Listeners are added only on the first call; started is set even when registration throws, so
     * a later start does not retry.
     */
    public synchronized void start() {
        if (!started) {
            try {
                SdkContext.getSensorManager().getGnssManager().addSatelliteListener(satelliteListener,locationProvider.getSensorType());
                // Measurement callbacks are registered only when the level reported by
                // getSdkInt is at least O.
                if(HeaderConfig.getSdkInt() >= Build.VERSION_CODES.O){
                    SdkContext.getSensorManager().getGnssManager().addFixSink(measurementListener, locationProvider.getSensorType());
                }
            } catch (Exception e) {
                Log.errorException(TAG, e);
            }
        }
        started = true;
    }

    // Mode 0 stops collecting, mode 2 collects all the time, mode 1 follows the paused state.
    public final void setSignalMode(int mode) {
        this.signalMode = mode;
        switch (signalMode) {
            case 0:
                stop();
                break;
            case 2:
                start();
                break;
        }
    }

    public final void reportSatellites(List<GnssSettings> sats) {
        try {
            final FlatBufferBuilder pw = new FlatBufferBuilder();
            // Detail entries must be written before begin, because the envelope can only refer to
            // data already in the writer.
            int sateliteDetailRef = encodeSatellites(pw, sats);
            SatelliteEnvelope.begin(pw);
            SatelliteEnvelope.writeElapsed(pw, SdkContext.getClock().getElapsedRealtime());
            SatelliteEnvelope.writeTime(pw, SdkContext.getClock().now());
            // A result of -1 means no satellite data, so the field is left out of the envelope.
            if (sateliteDetailRef > 0) {
                SatelliteEnvelope.writeSatelliteCount(pw, sateliteDetailRef);
            }
            int pos = SatelliteEnvelope.end(pw);
            // Records the envelope offset in the buffer before the bytes are taken.
            pw.finish(pos);
            byte[] data = pw.sizedByteArray();
            byte[] gzipdata = GZipUtils.gzipCompress(data);
            // Output is the gzipped buffer passed through Codec; an empty result is not counted or
            // logged.
            String logEntry = Codec.encode(gzipdata, 2);

            if (!LocationStrings.isEmpty(logEntry)) {
                // Satellite reports increase gpsSignalCount, measurement reports increase
                // netSignalCount.
                gpsSignalCount++;
                LogDispatcher.write(100712, logEntry.getBytes());
            }
        } catch (Exception e) {
            Log.errorException(TAG, e);
        }
    }

    public final void reportMeasurements(List<GnssMeasurement> measurements, GnssClock clock) {
        try {
            final FlatBufferBuilder pw = new FlatBufferBuilder();
            // Measurements and clock are both written before begin; either one may be absent, and
            // a non-positive offset leaves it out.
            int measurementDetailRef = encodeMeasurements(pw, measurements);
            int locationDetailRef = encodeLocation(pw, clock);
            MeasurementEnvelope.begin(pw);
            MeasurementEnvelope.writeElapsed(pw, SdkContext.getClock().getElapsedRealtime());
            MeasurementEnvelope.writeTime(pw, SdkContext.getClock().now());
            if (measurementDetailRef > 0) {
                MeasurementEnvelope.writeMeasurementCount(pw, measurementDetailRef);
            }
            if (locationDetailRef > 0) {
                MeasurementEnvelope.writeLocation(pw, locationDetailRef);
            }
            int pos = MeasurementEnvelope.end(pw);
            pw.finish(pos);
            byte[] data = pw.sizedByteArray();
            byte[] gzipdata = GZipUtils.gzipCompress(data);
            String logEntry = Codec.encode(gzipdata, 2);

            if (!LocationStrings.isEmpty(logEntry)) {
                netSignalCount++;
                LogDispatcher.write(100713, logEntry.getBytes());
            }
        } catch (Exception e) {
            Log.errorException(TAG, e);
        }
    }

    public final int encodeMeasurements(FlatBufferBuilder pw, List<GnssMeasurement> measurements) {
        if (measurements == null) return -1;
        try {
            int pos = -1;
            List<GnssMeasurement> validMeasurements = new ArrayList<GnssMeasurement>();
            for (GnssMeasurement measurement : measurements) {
                if (measurement != null) {
                    validMeasurements.add(measurement);
                }
            }
            int len = validMeasurements.size();

            if (len == 0) {
                return pos;
            }
            final int[] measuremenParams = new int[len];
            for (int i = 0; i < len; i++) {
                final GnssMeasurement dm = validMeasurements.get(i);
				
				// A separate "null" string is written for each measurement and its offset is
				// passed into the entry.
				int nullref = pw.createString("null");
				
                final int aadrstate = dm.accumulatedDeltaRangeState;
				final double aadrm = dm.accumulatedDeltaRangeMeters;
				final double aadrume = dm.accumulatedDeltaRangeUncertaintyMeters;
				
                double andcdb = dm.automaticGainControlLevelDb;
				// Unset markers are replaced by -9999 as in encodeLocation; the other fields pass
				// through unchanged.
				if(andcdb == Double.MAX_VALUE){
                    andcdb = -9999;
                }
                float cfhz = dm.carrierFrequencyHz;
				if(cfhz == -1){
                    cfhz = -9999;
                }
                long cc = dm.carrierCycles;
				if(cc == Long.MAX_VALUE){
                    cc = -9999;
                }
                double cp = dm.carrierPhase;
				if(cp == Double.MAX_VALUE){
                    cp = -9999;
                }
                double cpu = dm.carrierPhaseUncertainty;
				if(cpu == Double.MAX_VALUE){
                    cpu = -9999;
                }
				final double cdb = dm.cn0DbHz;
				final int constellation = dm.constellationType;
                final int multipathind = dm.multipathIndicator;
				final double prrate = dm.pseudorangeRateMetersPerSecond;
				final double prrateu = dm.pseudorangeRateUncertaintyMetersPerSecond;
				final long receivedsvtime = dm.receivedSvTimeNanos;
				final long receivsetimeun = dm.receivedSvTimeUncertaintyNanos;
                double snrindb = dm.snrInDb;
				if(snrindb == Double.MAX_VALUE){
                    snrindb = -9999;
                }
                final int measurementState = dm.state;
				final int svid = dm.svid;
				final double timeoffset = dm.timeOffsetNanos;
			
                measuremenParams[i] = MeasurementWriter.createMeasurement(pw, aadrstate, aadrm, aadrume, andcdb, cfhz, cc, cp,
                        cpu, cdb, nullref, constellation, multipathind, prrate, prrateu, receivedsvtime,
                        receivsetimeun, snrindb, measurementState, svid, timeoffset
                        );
            }
            // Fails as a whole: one bad measurement reaches the catch, and the method returns -1
            // with no list written.
            pos = MeasurementList.write(pw, measuremenParams);
            return pos;
        } catch (Exception e) {
            Log.errorException(TAG, e);
        }
        return -1;
    }


    /**
     * Removes listeners only when started; started is cleared even when removal throws.
     */
    public synchronized void stop() {
        if (started) {
            try {
                SdkContext.getSensorManager().getGnssManager().removeSatelliteListener(satelliteListener);
                if(HeaderConfig.getSdkInt() >= Build.VERSION_CODES.O){
                    SdkContext.getSensorManager().getGnssManager().removeFixSink(measurementListener);
                }
            } catch (Exception e) {
                Log.errorException(TAG, e);
            }
        }
        started = false;
    }


}
