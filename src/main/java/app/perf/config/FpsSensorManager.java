/*
 * Collects light and pressure readings through a sensor callback and copies recent ones, plus two
 * satellite counts, into a Fingerprint. Callers take the singleton, call init, which starts a
 * worker thread and sets initialized only once its looper is ready, then startListening;
 * updateFingerprint can run at any time, and stopListening and release undo the setup. The sink
 * writes value/time pairs that updateFingerprint later reads.
 */
package app.perf.config;

import app.location.api.sensor.SensorSink;
import app.sensor.model.SensorInfo;
import logging.Log;
import d.a.c.o.SdkContext;
import d.a.c.o.model.Fingerprint;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import d.a.c.o.handler.TaskCallback;
import device.identity.WorkerThread;

/**
 * 采集光照 / 气压传感器读数与卫星计数,并写入定位指纹。
 */
public class FpsSensorManager {

    /**
     * Must stay volatile for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    public static volatile FpsSensorManager instance;
    /**
     * Written on the worker thread in onLooperReady and read by callers on other threads, hence
     * volatile.
     */
    public volatile boolean initialized;
    public boolean running;
    /**
     * A time of 0 means no reading yet; isRecent rejects values at or below 0.
     */
    public float pressureValue;   public long pressureTime;
    public float lightValue;      public long lightTime;
    public LocationProvider provider;
    public WorkerThread handle;

    public SensorSink sensorSink = new SensorSink() {

        @Override
        public void onSensorData(int sensorType, int accuracy, long timestamp, float[] values) {
            // Only values[0] is used; type 5 goes to recordLight and type 6 to recordPressure, and
            // other types are ignored.
            switch (sensorType) {
                case 5: // light
                    recordLight(values[0]);
                    break;
                case 6: // pressure
                    recordPressure(values[0]);
                    break;
                default: break;
            }
        }

        @Override public void onEvent(int arg0, int arg1) {}
    };

    /**
     * 双检锁单例。
     */
    public static FpsSensorManager getInstance() {
        if (instance == null) {
            synchronized (FpsSensorManager.class) {
                if (instance == null) {
                    instance = new FpsSensorManager();
                }
            }
        }
        return instance;
    }

    /**
     * 存在光照或气压传感器时启动 "fpsSensor" 线程,线程就绪后创建 provider 并置 initialized=true。
     */
    public void init() {
        if (initialized) return;
        SensorInfo light = SdkContext.services().sensorManager().getSensor(5);
        SensorInfo pressure = SdkContext.services().sensorManager().getSensor(6);
        // With neither sensor present no thread is started, initialized stays false, and
        // startListening then does nothing.
        if (light == null && pressure == null) return;

        if (handle == null || provider == null) {
            handle = SdkContext.getHandlerFactory().newWorkerThread("fpsSensor", 10,
                    new TaskCallback() {
                        @Override
                        public void onLooperReady(AppContext context) {
                            provider = SdkContext.getHandlerFactory().createMessenger(context, null);
                            // Set after provider is assigned, so a caller that sees initialized
                            // true through the volatile read also sees the provider.
                            initialized = true;
                            Log.info("FpsSensorFeatureManager", "fps sensor init");
                        }
                    });
            handle.start();
        }
    }

    public final void recordLight(float lux) {
        lightValue = lux;
        lightTime = SdkContext.getClock().now();
    }

    public final void recordPressure(float hpa) {
        // Caps large readings: 12000 is stored as 10000, while 1013.2 is stored unchanged.
        if (hpa > 10000f) hpa = 10000f;
        pressureValue = hpa;
        pressureTime = SdkContext.getClock().now();
    }

    /**
     * 把 1500 毫秒内的气压 / 光照读数及卫星计数写入指纹。
     */
    public void updateFingerprint(Fingerprint fping) {
        // Cleared first so that old data or a failed satellite query leaves zeros rather than
        // values from an earlier fingerprint.
        fping.pressure = 0;
        fping.light = 0;
        fping.cn0Count[0] = 0;
        fping.cn0Count[1] = 0;

        // Example: pressureTime 1000 and now 2400 gives 1400 ≤ 1500, so the reading is copied; at
        // now 2600 the gap is 1600 and pressure stays 0.
        if (isRecent(pressureTime, 1500)) fping.pressure = pressureValue;
        if (isRecent(lightTime, 1500))    fping.light = lightValue;

        try {
            // Both counts use the same 1500 window with thresholds 0 and 20; if the first call
            // throws, the second is skipped and both stay 0.
            fping.cn0Count[0] = SdkContext.services().gnssMonitor().countSatellites(0, 1500);
            fping.cn0Count[1] = SdkContext.services().gnssMonitor().countSatellites(20, 1500);
        } catch (Exception ex) {
            Log.errorException("FpsSensorFeatureManager", ex);
        }
    }

    public final boolean hasSensor(int type) {
        return SdkContext.services().sensorManager().getSensor(type) != null;
    }

    public final boolean isRecent(long when, int ms) {
        if (when <= 0) return false;
        // Math.abs also accepts a timestamp slightly ahead of the clock, as long as it lies within
        // ms.
        return Math.abs(SdkContext.getClock().now() - when) <= ms;
    }

    public boolean isRunning() { return running; }

    /**
     * 注册光照 / 气压传感器监听。
     */
    public void startListening() {
        if (!initialized || running) return;
        running = true;
        try {
            // When the flag is off, running still becomes true but nothing is registered.
            if (FeatureFlags.sensorEnabled) {
                if (hasSensor(5)) {
                    SdkContext.services().sensorManager().register(sensorSink, 5, 3, 0, provider);
                }
                if (hasSensor(6)) {
                    SdkContext.services().sensorManager().register(sensorSink, 6, 3, 0, provider);
                }
            }
        } catch (Exception ex) {
            Log.errorException("FpsSensorFeatureManager", ex);
        }
    }

    /**
     * 注销监听并清理 provider。
     */
    public void stopListening() {
        if (!initialized || !running) return;
        running = false;
        try {
            if (FeatureFlags.sensorEnabled) {
                if (hasSensor(5)) {
                    SdkContext.services().sensorManager().unregister(sensorSink, 5);
                }
                if (hasSensor(6)) {
                    SdkContext.services().sensorManager().unregister(sensorSink, 6);
                }
            }
            if (provider != null) {
                provider.clear(null);
            }
        } catch (Exception ex) {
            Log.errorException("FpsSensorFeatureManager", ex);
        }
    }

    /**
     * 停止监听、退出线程、清空 provider 并重置 initialized。
     */
    public void release() {
        // Must run while initialized is still true, because stopListening does nothing once it is
        // false.
        stopListening();
        try {
            if (handle != null) {
                handle.quit();
            }
            if (provider != null) {
                provider = null;
            }
        } catch (Exception ex) {
            Log.errorException("FpsSensorFeatureManager", ex);
        }
        // After this, handle is non-null but provider is null, so a later init passes its check
        // and starts a new thread.
        initialized = false;
        Log.info("FpsSensorFeatureManager", "fps sensor stop");
    }
}
