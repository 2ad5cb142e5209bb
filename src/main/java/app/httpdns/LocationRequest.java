/*
 * Holds one client's location settings and throttles the fixes delivered to it. The adapter merges
 * the settings of all registered requests and, for each successful fix, calls shouldReport so a
 * request gets at most one fix per its own minimum interval. reset clears that throttle state and
 * runs when a request is first added. The notify methods pass events to the callback and do
 * nothing when none is set.
 */
package app.httpdns;

import app.location.LocationBase;
import app.location.api.gps.GpsSource;

public class LocationRequest {
    public int mode = 1;
    public long minInterval = 2000; // 定位最小时间间隔
    public long maxInterval = 30000; // 定位最大时间间隔
    public float minDistance = 0.0f; // 最小位移变化
    public boolean gnssEnabled = true; // 是否启用GNSS定位
    public boolean sensorEnabled = false; // 是否启用传感器定位
    public boolean cacheEnabled = false;
    public int priority = 1;
    public int dataMode = 0;
    public GpsSource callback; // 事件回调
    /**
     * Throttle state, touched only by the synchronized shouldReport and reset: the last accepted
     * fix time and elapsed time in ms, whether that fix had a time, and lastFixTime, the newest
     * fix time seen even if that fix was rejected.
     */
    public boolean started = false;
    public boolean lastTimed = false;
    public long lastTimedFix = 0;
    public long lastFixTime = 0;
    public long lastElapsed = 0;

    // 返回上层是否需要投递位置
    public synchronized boolean shouldReport(long time, long elapsedRealtimeMs) {
        // Reports are spaced at least 1000 ms apart: minInterval 500 gives 1000, while 2000 stays
        // 2000.
        long effectIntervalMs = Math.max(minInterval, 1000);
        // time is in nanoseconds, so 5_000_000_000 becomes 5000 ms; zero or negative means no fix
        // time, and elapsed realtime is used instead.
        final long fixTime = time > 0 ? time / 1000000L : 0L;
        final boolean hasFixTime = fixTime > 0;
        if (hasFixTime) {
            // A fix time not newer than the last one seen is a duplicate and is rejected even
            // before the first report; any newer one advances lastFixTime, even if it is later
            // rejected as too soon.
            if (lastFixTime > 0 && fixTime <= lastFixTime) {
                return false;
            }
            lastFixTime = fixTime;
        }

        // The first call after reset always reports and sets the base for later intervals.
        if (!started) {
            started = true;
            if (elapsedRealtimeMs > lastElapsed) {
                lastElapsed = elapsedRealtimeMs;
            }
            lastTimed = hasFixTime;
            if (hasFixTime) {
                lastTimedFix = fixTime;
            }
            return true;
        }

        boolean report;
        // Fix times are compared only when this fix and the last accepted one both have them: with
        // interval 2000 and lastTimedFix 5000, 6500 is rejected and 7000 reported; otherwise
        // elapsed realtime is compared, and lastElapsed never moves backwards.
        if (hasFixTime && lastTimed) {
            if (fixTime <= lastTimedFix) {
                report = false;
            } else {
                report = (fixTime - lastTimedFix) >= effectIntervalMs;
            }
        } else {
            if (elapsedRealtimeMs < lastElapsed) {
                report = false;
            } else {
                report = (elapsedRealtimeMs - lastElapsed) >= effectIntervalMs;
            }
        }
        if (!report) {
            return false;
        }
        started = true;
        if (elapsedRealtimeMs > lastElapsed) {
            lastElapsed = elapsedRealtimeMs;
        }
        lastTimed = hasFixTime;
        if (hasFixTime) {
            lastTimedFix = fixTime;
        }
        return true;
    }

    // 最小移动位移
    public float getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMaxInterval(long maxInterval) {
        this.maxInterval = maxInterval;
    }

    // 设置回调接口
    public void setCallback(GpsSource callback) {
        this.callback = callback;
    }

    /**
     * Passes the location to unregister; the adapter sends these without throttling.
     */
    public void notifyLocation(LocationBase loc) {
        if (callback != null) {
            callback.unregister(loc);
        }
    }

    /**
     * A NoOpCallback gets the error code and messages through onLocationResult; any other callback
     * gets only the location through register.
     */
    public void notifyLocationResult(LocationBase loc, long errorCode, String errorMessage, String detailMessage) {
        if (callback != null) {
            if (callback instanceof NoOpCallback) {
                ((NoOpCallback) callback).onLocationResult(loc, errorCode, errorMessage, detailMessage);
            } else {
                callback.register(loc);
            }
        }
    }

    // 触发状态回调
    public void notifyStatus(String errorMessage) {
        if (callback != null) {
            callback.start(errorMessage);
        }
    }

    // 触发状态回调
    public void notifyStatusCode(String errorMessage, int errorCode) {
        if (callback != null) {
            callback.startWithPort(errorMessage, errorCode);
        }
    }

    // 事件回调
    public void notifyEvent(String event) {
        if (callback != null) {
            callback.stop(event);
        }
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMinInterval(long minInterval) {
        this.minInterval = minInterval;
    }

    public void setGnssEnabled(boolean enabled) {
        this.gnssEnabled = enabled;
    }

    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
    }

    public void setSensorEnabled(boolean enabled) {
        this.sensorEnabled = enabled;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public int getMode() {
        return mode;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public long getMaxInterval() {
        return maxInterval;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isGnssEnabled() {
        return gnssEnabled;
    }

    public int getDataMode() {
        return dataMode;
    }

    public boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Makes the next shouldReport report unconditionally.
     */
    public synchronized void reset() {
        started = false;
        lastTimed = false;
        lastTimedFix = 0;
        lastFixTime = 0;
        lastElapsed = 0;
    }

    /** The names the location source sets a request by. */
    public int protocol;
    public boolean needAddress;

    public void setProviderType(int type) {
        setDataMode(type);
    }

    public void setListener(GpsSource listener) {
        setCallback(listener);
    }

    public void setDistanceFilter(float distance) {
        setMinDistance(distance);
    }

    public void setInterval(long interval) {
        setMinInterval(interval);
    }

    /** 2: English answers, 1: Chinese. */
    public void setLanguage(int language) {
        // The adapter sends "en" only when its merged mode, taken from the last request, is 2.
        setMode(language);
    }

    public void setEnabled(boolean enabled) {
        setGnssEnabled(enabled);
    }

    public void setSensorEnable(boolean enabled) {
        setSensorEnabled(enabled);
    }

    /** 1: HTTPS, 0: HTTP. */
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** The longest wait for a result before the request times out, in ms. */
    public void setHttpTimeOut(long timeout) {
        // The adapter waits for the smallest max interval across requests, at most 30000 ms,
        // before reporting a timeout.
        setMaxInterval(timeout);
    }
}
