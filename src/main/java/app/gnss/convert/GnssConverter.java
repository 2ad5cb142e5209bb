/*
 * Turns one batch of raw GNSS measurements plus its receiver clock into a GnssEpoch that holds a
 * receive time and one SatObservation per recognised signal. convertMeasurements picks a time base
 * (the stored bias, a fresh clock bias, or network time) and passes it to convertMeasurement for
 * each measurement. convertMeasurement uses SatelliteSignal to name the signal and get its
 * reference time. The pseudoranges are then screened against the largest cluster of observations.
 * The bias fields and mDfr0 are static, so they are shared across calls until reset() clears them.
 */
package app.gnss.convert;

import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.header.HeaderConfig;
import logging.Log;
import app.logging.LogDispatcher;
import gnss.model.GnssEpoch;
import gnss.model.GpsTime;
import gnss.model.SatObservation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** GNSS测量数据转换类，将GnssMeasurement和GnssClock转换为内部GnssEpoch格式 */
public class GnssConverter {

    public static final long NANOS_PER_MS = TimeUnit.MILLISECONDS.toNanos(1);

    public static final long NANOS_PER_DAY = TimeUnit.DAYS.toNanos(1);

    public static final long NANOS_PER_WEEK = TimeUnit.DAYS.toNanos(7);



    /**
     * Carried between epochs: all three are set together when a clock reports both biases, are
     * reused while fillWithLastBias is true, and go back to these sentinels in reset().
     */
    public static long LastReferenceTime = -1;
    public static double LastBiasNanos = -1;
    public static boolean HasLastBiasNanos = false;
    /**
     * Reference pseudorange rate for isOutlierBatch; while it is null the outlier test is skipped
     * entirely.
     */
    public static Double mDfr0 = null;
    /**
     * 3657 days in seconds, 315,964,800; the _NANOS form below is the same span in nanoseconds.
     */
    public static final long GPS_GLONASS_EPOCH_OFFSET = TimeUnit.DAYS.toSeconds(3657);
    public static final long GPS_GLONASS_EPOCH_OFFSET_NANOS =
            TimeUnit.SECONDS.toNanos(GPS_GLONASS_EPOCH_OFFSET);

    /**
     * Example: l = 315,964,800,000 ms becomes 315,964,800e9 ns + 18e9 ns - 315,964,800e9 ns = 18e9
     * ns.
     */
    public static long msToGpsNanos(long l){
        return TimeUnit.MILLISECONDS.toNanos(l)+TimeUnit.SECONDS.toNanos(18)-GPS_GLONASS_EPOCH_OFFSET_NANOS;
    }

    /**
     * longValue truncates toward zero, so only the whole nanoseconds of bias are removed; with
     * 1000, -500 and 2.7 the result is 1000 + 500 - 2 = 1498.
     */
    public static long biasCorrectedDelta(long timeNanos, long refTime, double bias) {
        return timeNanos - refTime - new Double(bias).longValue();
    }

    /**
     * 将GnssMeasurement和GnssClock转换为GnssEpoch格式
     */
    public static GnssEpoch convertMeasurements(List<GnssMeasurement> measurements, GnssClock clok, long netTime, boolean fillWithLastBias)
    {
        if(HeaderConfig.getSdkInt()<26||measurements==null||clok==null)
        {
            if(HeaderConfig.getPlatform()==8)
            {
                Log.debug("gnssconvert", "measurements is null:"+(measurements==null)+", clok is null:"+(clok==null));
            }
            return null;
        }else{
        GnssEpoch epoch = new GnssEpoch();
        HashMap<String, SatObservation> gnssMeasurementObject = new HashMap<>();
        long bt;
        double dbt;
        // The stored bias wins only when the caller asks for it. A clock with both biases
        // otherwise replaces the stored values, and netTime is the last resort even when a stored
        // bias exists.
        if (HasLastBiasNanos && fillWithLastBias) {
            bt = biasCorrectedDelta(clok.timeNanos, LastReferenceTime, LastBiasNanos);
            // This is the fractional nanosecond part that biasCorrectedDelta dropped (2.7 leaves
            // 0.7); buildGnssTime adds it back into the seconds.
            dbt = LastBiasNanos - new Double(LastBiasNanos).longValue();
            if (clok.hasFullBias()) {
                long fullBias = clok.fullBiasNanos;
            }
        } else if (clok.hasFullBias() && clok.hasBias()) {
            HasLastBiasNanos = true;
            LastReferenceTime = clok.fullBiasNanos;
            LastBiasNanos = clok.biasNanos;
            bt = biasCorrectedDelta(clok.timeNanos, LastReferenceTime, LastBiasNanos);
            dbt = LastBiasNanos - new Double(LastBiasNanos).longValue();
        } else {
            // Network time carries no sub-nanosecond bias, so the fractional part is zero.
            bt = msToGpsNanos(netTime);
            dbt = 0;
        }
        GpsTime gt = buildGnssTime(bt, dbt);
        for (GnssMeasurement gme : measurements) {
            SatObservation obs = convertMeasurement(gme, bt);
            if (obs != null) {
                // The key joins satId and obsCode, so a repeated pair replaces the earlier
                // observation.
                gnssMeasurementObject.put(obs.satId+"_"+obs.obsCode, obs);
            }
        }
        // 寻找伪距在±1.49896229E08米窗口内相邻观测最多的观测值
        double mpr=0;
        String fs="";
        int mcp=0;
        // Only observations whose full pseudorange is kept (carrierTracked != 1) take part. Each
        // one counts how many others fall strictly inside ±1.49896229E08 of it.
        for (Map.Entry<String, SatObservation> entry : gnssMeasurementObject.entrySet()) {
            if(entry.getValue().carrierTracked==1) continue;
            String tk = entry.getKey();
            double nb=entry.getValue().pseudorange;
            int cp=0;
            for (Map.Entry<String, SatObservation> entryn : gnssMeasurementObject.entrySet()) {
                if(entryn.getValue().carrierTracked==1||entryn.getKey().equals(tk)) continue;
                if((nb-1.49896229E08)<entryn.getValue().pseudorange&&entryn.getValue().pseudorange<(nb+1.49896229E08)){
                    cp++;
                }
            }
            // A strict comparison keeps the first best count found, and HashMap iteration order
            // decides which one that is on ties. If no observation has a neighbour, mcp stays 0.
            if(cp>mcp){
                mpr=nb;
                mcp=cp;
                fs=tk;
            }
        }
        for (Map.Entry<String, SatObservation> entry : gnssMeasurementObject.entrySet()) {
            // && binds tighter than ||, so the window test is its own alternative. With mcp == 0
            // every observation is kept as is.
            if(mcp==0||entry.getKey().equals(fs)||entry.getValue().carrierTracked==1||(mpr-1.49896229E08)<entry.getValue().pseudorange&&entry.getValue().pseudorange<(mpr+1.49896229E08)){
                epoch.satObservations.add(entry.getValue());
            }else{
                SatObservation sb=entry.getValue();
                // Observations outside the cluster are demoted in place. They are marked like
                // millisecond-only ones, and their pseudorange is cut to the same 299792.458
                // modulus that convertMeasurement applies.
                sb.carrierTracked = 1;
                sb.pseudorange %= 299792.458;
                epoch.satObservations.add(sb);
            }
        }
        // satNums must match the list size, because isOutlierBatch loops up to it.
        epoch.satNums = epoch.satObservations.size();
        epoch.gpsTime=gt;
        if(mDfr0!=null)
        {
            if(isOutlierBatch(epoch))
            {
                LogDispatcher.setLevel(100711);
                if(HeaderConfig.getPlatform()==8) Log.debug("gnssconvert", "mDfr:"+mDfr0);
                return null;
            }
        }
            return epoch;}
    }

    /**
     * The whole seconds of the first argument, plus GPS_GLONASS_EPOCH_OFFSET, go into week. The
     * sub-second remainder plus biasNanos go into seconds. Example: 2,500,000,000 and 0.7 give
     * 315,964,802 and 0.5000000007.
     */
    public static GpsTime buildGnssTime(long interSystemBiasNanos, double biasNanos) {
        GpsTime g = new GpsTime();

        long secondsSinceGpsEpoch =
                TimeUnit.NANOSECONDS.toSeconds(interSystemBiasNanos);
        g.week = GPS_GLONASS_EPOCH_OFFSET + secondsSinceGpsEpoch;

        double remainingNanos = interSystemBiasNanos -
                TimeUnit.SECONDS.toNanos(secondsSinceGpsEpoch);
        double remainingSeconds =
                biasNanos * 1e-9 + remainingNanos * 1e-9;
        g.seconds = remainingSeconds;
        return g;
    }

    public static SatObservation convertMeasurement(GnssMeasurement gme, long interSystemBiasNanos) {

        // A state of zero yields no observation.
        if ((gme.state == 0) )
            return null;
        // 状态位8和0x80均未置位时，只保留1毫秒以内的时间
        boolean timeDecoded = ((gme.state & 8) > 0) || ((gme.state & 0x80) > 0);
        int trkState = timeDecoded ? 0 : 1;
        // Without a C/N0 value the frequency is passed as 0, which sends SatelliteSignal into its
        // default-band branch.
        float frequencyHz = gme.hasCn0DbHz()?gme.carrierFrequencyHz:0;
        SatelliteSignal signal = new SatelliteSignal(gme.constellationType, frequencyHz, gme.codeType, gme.svid, interSystemBiasNanos);
        String obsCode = signal.getSignalCode();
        if("null".equals(obsCode)){
            return null;
        }
        double signalFrequency = signal.getFrequency();
        String label = signal.getLabel();
        // The sum is reference time plus timeOffsetNanos minus receivedSvTimeNanos, all in
        // nanoseconds.
        long rawtow = signal.getTimeOfWeek() + new Double(gme.timeOffsetNanos).longValue()
                - gme.receivedSvTimeNanos;
        if (trkState>0) {
            // Truncating division keeps the sign: 2,345,678 becomes 345,678 and -2,345,678 becomes
            // -345,678.
            rawtow = rawtow - rawtow / NANOS_PER_MS * NANOS_PER_MS;
        } else {
            // Constellation type 3 wraps by a day and the others by a week, pulling the value into
            // about ±half a period.
            if(gme.constellationType==3){
                if(rawtow>NANOS_PER_DAY / 2L) rawtow-=NANOS_PER_DAY;
                else if(rawtow<-NANOS_PER_DAY / 2L) rawtow+=NANOS_PER_DAY;
            }else{
                if(rawtow>NANOS_PER_WEEK / 2L) rawtow-=NANOS_PER_WEEK;
                else if(rawtow<-NANOS_PER_WEEK / 2L) rawtow+=NANOS_PER_WEEK;
            }
        }
        // Scales nanoseconds into pseudorange units; 1,000,000 ns gives 299792.458, the modulus
        // used for millisecond-only values.
        double pr = rawtow * 0.29979245800000004;
        if(trkState>0){
            pr=pr%299792.458;
        }
        double pseudoRangeRate = gme.pseudorangeRateMetersPerSecond;
        double adr = gme.accumulatedDeltaRangeMeters;
        // A zero frequency gives a zero Doppler, which avoids dividing by zero.
        double doppler = signalFrequency==0?0.0:-pseudoRangeRate / (2.99792458E08 / signalFrequency);
        double cn0 = gme.cn0DbHz;
        int lli = gme.accumulatedDeltaRangeState;
        SatObservation sb = new SatObservation(label, obsCode, pr, cn0, doppler, pseudoRangeRate, adr , signalFrequency, lli, gme.pseudorangeRateUncertaintyMetersPerSecond,
                gme.receivedSvTimeUncertaintyNanos
        );
        sb.carrierTracked = trkState;
        sb.smoothed = 0;
        return sb;
    }
    /**
     * Clears the shared state so that the next epoch needs a clock bias or falls back to netTime.
     */
    public static void reset(){
        HasLastBiasNanos = false;
        LastReferenceTime = -1;
        LastBiasNanos = -1;
        mDfr0 = null;
    }

    /**
     * Counts observations whose pseudorangeRate is more than 1000 away from mDfr0; mDfr0 must be
     * non-null. The batch is rejected only with more than 2 outliers, more than 3 observations and
     * fewer than 4 inliers. For example, 3 outliers out of 6 is rejected, but 3 out of 8 is not.
     */
    public static boolean isOutlierBatch(GnssEpoch epoch) {
        int out=0,num=0;
        for (int i=0;i<epoch.satNums;i++){
            if(Math.abs( epoch.satObservations.get(i).pseudorangeRate - mDfr0 )> 1000)
                ++out;
            ++num;
        }
        return out>2&&num>3&&(num-out)<4;
    }

}
