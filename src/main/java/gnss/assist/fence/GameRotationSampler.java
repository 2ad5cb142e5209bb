/*
 * Collects short bursts of type 15 sensor samples on a dedicated handler thread. startSensor
 * creates the thread, and enabled turns on once its looper is ready. startSampling then registers
 * the listener on that thread and schedules stopTask two seconds later, and each further call
 * pushes the stop back. Samples gather under sampleLock, at most 100 held at once, until
 * drainSamples hands them out. releaseSensor unregisters the listener and quits the thread.
 */
package gnss.assist.fence;

import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import d.a.c.o.handler.TaskCallback;
import d.a.c.o.handler.TaskRunner;
import app.location.api.sensor.SensorSink;
import logging.Log;
import app.logging.LogDispatcher;
import gnss.assist.GnssConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GameRotationSampler {
    /**
     * Set only from the looper callback; until then startSampling and stopSampling do nothing, and
     * drainSamples returns an empty list.
     */
    public boolean enabled = false;
    public LocationProvider locationProvider;
    public TaskRunner sensorTask;
    public boolean sampling = false;
    public int maxSamples = 200000;
    public List<GameRotationSample> samples = new ArrayList<GameRotationSample>();
    public ReentrantReadWriteLock sampleLock = new ReentrantReadWriteLock();

    public Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopSampling();

        }
    };

    //创建并启动TASK
    public void startSensor() {
        // Setup proceeds only when modelType is 1 and the device has a type 15 sensor; a missing
        // sensor is logged under event 100225.
        if(GnssConfig.modelType != 1)
            return;
        if (SdkContext.getSensors().getSensorManager().getSensor(15) == null) {
            LogDispatcher.write(100225, "no grv".getBytes());
            return;
        }
        Log.info("gnssalgo", "模型加载类型:"+GnssConfig.modelType);
        if (sensorTask != null && locationProvider != null)
            return;
        sensorTask = SdkContext.getHandlerFactory().createThread("GameRotationVectorSensor", 10, new TaskCallback() {
            @Override
            public void onLooperReady(AppContext context) {
                locationProvider = SdkContext.getHandlerFactory().createMessenger(context, null);
                enabled = true;
            }
        });
        sensorTask.start();
    }

    //通过locationProvider.post注册监听开启采样，2秒后自动停止
    public void startSampling() {
        if (!enabled)
            return;
        locationProvider.post(new Runnable() {
            @Override
            public void run() {
                // Registration and clearing happen only when no burst is running, so a repeat call
                // keeps the collected samples and just extends the window.
                if (!sampling) {
                    SdkContext.getSensors().getSensorManager().register(sensorListener, 15, maxSamples, 0, locationProvider);
                    sampleLock.writeLock().lock();
                    try {
                        samples.clear();
                    } finally {
                        sampleLock.writeLock().unlock();
                    }
                    Log.info("gnssalgo", "GameRotationVector start");
                }

                // Removing the pending stop before reposting makes the window count from the
                // latest call, e.g. calls at 0 s and 1.5 s stop at 3.5 s.
                locationProvider.removeCallbacks(stopTask);
                locationProvider.postDelayed(stopTask, 2000L); //2 seconds
                sampling = true;
            }
        });
    }

    //移除监听，更新采样标志
    public void stopSampling() {
        if (!enabled)
            return;
        locationProvider.post(new Runnable() {
            @Override
            public void run() {
                if (sampling) {
                    SdkContext.getSensors().getSensorManager().unregister(sensorListener);
                    Log.info("gnssalgo", "GameRotationVector stop");
                }

                sampling = false;
            }
        });
    }

    //取出并清空样本
    public List<GameRotationSample> drainSamples() {
        // Samples are copied out and the shared list cleared under the write lock, so a drained
        // sample is never returned again.
        ArrayList<GameRotationSample> copy = new ArrayList<GameRotationSample>();
        if (!enabled)
            return copy;

        sampleLock.writeLock().lock();

        try {
            copy.addAll(samples);
            samples.clear();
        } finally {
            sampleLock.writeLock().unlock();
        }

        return copy;
    }

    //收集数据，只有 0x0f 类型(旋转)的数据会被收集,超过100个后面的数据会被丢弃
    public SensorSink sensorListener = new SensorSink() {

        @Override
        public void onSensorData(int sensorType, int sensorMeta, long time, float[] values) {
            if (sensorType != 15) {
                return;
            }
            if (values.length < 4) {
                return;
            }

            sampleLock.readLock().lock();
            try {
                GameRotationSample sample = new GameRotationSample(time, values);

                // Samples past 100 are dropped until a new burst or a drain clears the list.
                if (samples.size() < 100) {
                    samples.add(sample);
                }
            } finally {
                sampleLock.readLock().unlock();
            }
        }

        @Override
        public void onEvent(int sensorType, int event) {
        }
    };

    //取消注册，清空task
    public void releaseSensor() {
        try {
            if ((sensorTask != null) && (locationProvider != null)) {
                // enabled is cleared first so later sampling calls and drains do nothing; cleanup
                // runs only if both the thread and provider were set up.
                enabled = false;
                if (sampling) {
                    SdkContext.getSensors().getSensorManager().unregister(sensorListener);
                    sampling = false;
                }
                locationProvider.setCallback(null);
                sensorTask.quitThread();
            }
        } catch (Exception e) {
            Log.errorException("gnssalgo", e);
        }
    }
}
