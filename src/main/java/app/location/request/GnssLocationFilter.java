/*
 * Screens each incoming location for GPS drift and, when drift is found, starts GNSS engine mode
 * 2, then stops it after a 3-second window. onLocation resets the engine and asks isDrift whether
 * the new point jumps from lastLocation in speed, time or position. It then stores the point in a
 * four-item history that a read-write lock guards. The last stage of isDrift compares against
 * lastFix, which agnssListener sets and which the constructor attaches to the shared request
 * object. The listening and assist start/stop pairs drive engine modes 1 and 3, each gated by its
 * own GnssConfig switch.
 */
package app.location.request;

import d.a.c.o.SdkContext;
import app.location.api.gps.GpsSource;
import app.cloud.config.CloudConfig;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import app.header.HeaderConfig;
import logging.Log;
import app.location.LocationBase;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.GeoMath;
import app.location.sdk.gnss.GnssEngine;
import gnss.assist.AssistCallback;
import gnss.assist.GnssConfig;
import gnss.assist.GnssRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GnssLocationFilter {
    /**
     * Static, so every instance shares it; when true, every point counts as drift. It is read from
     * cloud config only on platform 8, falling back to its current value.
     */
    public static boolean keepAlgoDrift = false;
    /**
     * The previous point given to onLocation; isDrift compares the new point against it before
     * onLocation overwrites it.
     */
    public LocationBase lastLocation;
    public GpsSource sensorTracker;
    public GnssEngine provider;

    public LocationProvider handler;

    public boolean started = false;

    /**
     * Latest non-null result from agnssListener; only the final stage of isDrift reads it.
     */
    public LocationBase lastFix;

    /**
     * True from a drift detection until timeoutTask runs; while it is set, non-drift points also
     * restart mode 2.
     */
    public boolean delayPending;

    public GnssRequest listener = new GnssRequest();

    /**
     * 最近的定位点
     */
    public List<LocationBase> recentLocations = new ArrayList<>();
    /**
     * Guards recentLocations, which addRecentLocation writes and isDrift and isStableTrack read.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public GnssLocationFilter(GnssEngine provider, GpsSource sensorTracker, AppContext looper) {
        this.sensorTracker = sensorTracker;
        this.provider = provider;
        // agnssListener is a field initializer, and all field initializers run before the
        // constructor body, so it is already built here even though it is declared further down.
        this.listener.setCallback(agnssListener);
        this.handler = SdkContext.getHandlerFactory().createMessenger(looper, null);

        if (HeaderConfig.getPlatform() == 8) {
            keepAlgoDrift = CloudConfig.getInstance().getBoolean("KeepAlgoDrift", keepAlgoDrift);
        }

    }

    public void startListening() {
        if (!GnssConfig.softEnabled) {
            return;
        }

        // The started flag stops repeated calls from starting mode 1 again.
        if (!started && provider != null) {
            provider.start(1, listener);
        }
        started = true;
    }

    public void stopListening() {
        if (!GnssConfig.softEnabled) {
            return;
        }

        // Mode 1 is stopped only if this instance marked it started, so an extra stop call never
        // reaches the engine.
        if (started && provider != null) {
            provider.stop(1);
        }
        started = false;
    }

    public void startAgnss() {
        if (!GnssConfig.enable3Dma) {
            return;
        }
        // Unlike the mode 1 pair, no flag is kept here, so every call goes to the engine.
        provider.start(3, listener);
    }

    public void stopAgnss() {
        if (!GnssConfig.enable3Dma) {
            return;
        }
        provider.stop(3);
    }

    public void onLocation(LocationBase loc) {
        if (!GnssConfig.driftEnabled) {
            return;
        }
        if (provider != null) {
            // The engine is reset on every point, before the drift check runs.
            provider.reset();
            boolean drift = isDrift(loc);
            if (drift) {
                // 判定为漂移，进入reset，3秒后停止
                provider.start(2, listener);
                if (handler != null) {
                    // Removing the pending task before posting restarts the 3-second window, so a
                    // run of drifting points keeps mode 2 on until 3 s after the last one.
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 3000);
                    delayPending = true;
                }
            } else if (delayPending) {
                // 当前点不是异常点，但上次定位点出现了异常，继续复位
                provider.start(2, listener);
            }
            // Updated only after isDrift, so the check always compares against the previous point;
            // nothing is stored when provider is null.
            lastLocation = loc;
            addRecentLocation(loc);
        }
    }

    /**
     * Ends the drift window: stops mode 2 and clears delayPending, so later clean points stop
     * restarting it.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (provider != null) {
                provider.stop(2);
            }
            delayPending = false;
        }
    };

    public final double computeSpeedKmh(LocationBase cur, LocationBase pre) {
        // 根据位置点的距离和时间差计算速度
        // 返回的单位是km/h
        double timeDiff = Math.abs(cur.getTimeMillis() - pre.getTimeMillis()) / 1000.0;
        if (timeDiff == 0) {
            // Equal timestamps yield a huge sentinel speed, so any comparison with an average
            // speed sees an enormous gap.
            return 3.4028234663852886E38;
        }

        double distance = GeoMath.distance(cur.getLongitude(), cur.getLatitude(),
                pre.getLongitude(), pre.getLatitude());

        double speed = distance / timeDiff;
        // m/s --> km/h
        double speedKmh = speed * 3.6;
        return speedKmh;
    }

    /**
     * 根据时间 速度 来判定GPS点是否异常
     */
    public final boolean isDrift(LocationBase cur) {
        // This global override skips every check below.
        if (keepAlgoDrift) {
            return true;
        }
        if (!(LocationBase.isValid(cur) && LocationBase.isValid(lastLocation))) {
            return false;
        }
        // getSpeed is treated as m/s, so both speeds become km/h and can be compared with
        // computeSpeedKmh.
        float curSpeed = cur.getSpeed() * 3.6f;
        float preSpeed = lastLocation.getSpeed() * 3.6f;
        // Example: 2 and 2.5 m/s give 7.2 and 9 km/h, both inside −1 to 10, so the point passes
        // before any other test.
        if (-1 <= curSpeed && curSpeed <= 10 &&
                -1 <= preSpeed && preSpeed <= 10) {
            // 两点速度都很低时不判定为异常
            return false;
        }

        // 两点时间间隔过长
        if (cur.getTimeMillis() - lastLocation.getTimeMillis() > GnssConfig.gltThreshold * 1000) {
            // gltThreshold is in seconds and is scaled to milliseconds for the comparison.
            return true;
        }
        // 速度为负数
        if(curSpeed<-1){
            return true;
        }

        // 速度较快时，位置推算的速度与平均速度相差过大
        if (curSpeed > GnssConfig.dmsLimit) {
            // Example: reported speeds of 80 and 90 km/h average 85, so a position jump implying
            // 200 km/h is off by 115 and counts as drift if that exceeds dmosLimit.
            double lastCurSpeed = computeSpeedKmh(cur, lastLocation);
            if (Math.abs(lastCurSpeed - (curSpeed + preSpeed) / 2) > GnssConfig.dmosLimit) {
                return true;
            }

        }
        // 相邻点速度突变
        float jsLimit = GnssConfig.ljsLimit;
        if (Math.abs(curSpeed - preSpeed) > jsLimit) {
            return true;
        }

        // 轨迹稳定时，位置推算的速度与平均速度相差过大
        {
            // Same comparison against cjsLimit. isStableTrack looks only at stored points, which
            // do not yet include cur.
            double lastCurSpeed = computeSpeedKmh(cur, lastLocation);
            if (Math.abs(lastCurSpeed - (curSpeed + preSpeed) / 2) > GnssConfig.cjsLimit &&
                    isStableTrack()) {
                return true;
            }
        }

        // 与最近一次辅助定位结果对比
        if (!LocationBase.isValid(lastFix)) {
            return false;
        }
        LocationBase nearestLocation = null;
        // Starts at 3 s, above the 2 s window. If no stored point falls within 2 s of lastFix, it
        // stays at 3 s, and the check below returns before the still-null nearestLocation is used.
        long durationAbs = 1000 * 3;
        lock.readLock().lock();
        try {
            for (LocationBase location : recentLocations) {
                long duration = Math.abs(location.getTimeMillis() - lastFix.getTimeMillis());
                // 只取与辅助定位点时间差在2秒以内且最近的定位点
                if (duration <= 1000 * 2 && duration < durationAbs) {
                    durationAbs = duration;
                    nearestLocation = location;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        if (durationAbs > 1000 * 2) {
            return false;
        }
        float fixSpeed = lastFix.getSpeed() * 3.6f;
        float sysSpeed = nearestLocation.getSpeed() * 3.6f;
        if (Math.abs(sysSpeed - fixSpeed) <= 20) {
            return false;
        }
        // A missing satunms defaults to −1; a missing chipSpeedConfidence also defaults to −1,
        // which the negative-value test below turns into a false result.
        int satUnms = lastFix.optInt("satunms", -1);
        double gpsSpeed = 3.6f * lastFix.getGpsSpeed();
        // GPS速度小于20且卫星数不少于规定数值时为飞点
        if (gpsSpeed < 20 && satUnms >= GnssConfig.satLimit) {
            return true;
        }
        // 芯片速度置信度有效且有GPS速度时，置信度大于GPS速度的4倍为飞点
        double chipSpeedZeroOffset = 3.6f *
                lastFix.optDouble("chipSpeedConfidence", -1.0);
        if (chipSpeedZeroOffset < 0 || gpsSpeed == 0) {
            return false;
        }
        // Example: a confidence of 5 m/s becomes 18 km/h; with a GPS speed of 4 km/h the ratio is
        // 4.5, above 4, so the point counts as drift.
        if (chipSpeedZeroOffset / gpsSpeed > 4.0d) {
            return true;
        }
        return false;
    }

    public AssistCallback agnssListener = new AssistCallback() {
        @Override
        public void onResult(int type, LocationBase location) {
            // A null result is dropped and does not replace lastFix.
            if (location == null) {
                return;
            }
            if (sensorTracker != null) {
                sensorTracker.register(location);
            }
            lastFix = location;
            Log.info("gnssloc", "agnss soft:" + LocationStrings.toLocationString(location));
        }
    };

    public final void addRecentLocation(LocationBase location) {
        lock.writeLock().lock();
        try {
            // New points go at the end and index 0 is removed, so the list holds at most four
            // points, oldest first.
            recentLocations.add(location);
            // 只保留最近4个定位点
            if (recentLocations.size() > 4) {
                recentLocations.remove(0);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final boolean isStableTrack() {
        // 判断最近4个定位点的轨迹是否稳定
        if (recentLocations.size() < 4) {
            // Fewer than four stored points never counts as stable.
            return false;
        }
        lock.readLock().lock();
        try {
            double discons1 = computeSpeedKmh(recentLocations.get(3), recentLocations.get(2));
            double discons2 = computeSpeedKmh(recentLocations.get(2), recentLocations.get(1));
            double discons3 = computeSpeedKmh(recentLocations.get(1), recentLocations.get(0));
            // Each of the three segment speeds must lie within 20 km/h of their mean; for example,
            // 60, 70 and 80 average 70, deviations stay at 10 or less, so the track is stable.
            double avgSpeed = (discons1 + discons2 + discons3) / 3;
            if (Math.abs(discons1 - avgSpeed) > 20 ||
                    Math.abs(discons2 - avgSpeed) > 20) {
                return false;
            }
            if (Math.abs(discons3 - avgSpeed) > 20) {
                return false;
            }
            return true;
        } finally {
            lock.readLock().unlock();
        }
    }
}
