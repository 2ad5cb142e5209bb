/*
 * Process-wide singleton that registers sensors for a chosen mode on its own worker thread and
 * turns their samples into orientation, heading, motion, temperature and pressure callbacks on
 * orientationListener. openChannel starts the thread, and once its looper is ready it creates the
 * handler and applies any mode that updateLocationSensor stored while the handler was still null.
 * Later mode changes are posted to that handler. Samples arrive in sensorSink, which derives
 * heading and orientation in any non-zero mode. In mode 2 it also feeds accelerometer and
 * gyroscope frames to SensorTrack averagers and magnetic frames to a SensorInterpolator, each
 * emitting one frame per 40 ms.
 */
package app.sensor.fusion;

import d.a.c.o.SdkContext;
import app.location.api.sensor.SensorEventListener2;
import app.location.api.sensor.SensorSink;
import app.cloud.config.CloudConfig;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.TaskCallback;
import d.a.c.o.handler.TaskRunner;
import d.a.c.o.handler.LocationProvider;
import logging.Log;

public class SensorProxy {

    /**
     * Created during class initialization, so the constructor's sensor lookup through SdkContext
     * runs as soon as SensorProxy is first used.
     */
    public static final SensorProxy INSTANCE = new SensorProxy();

    public static SensorProxy getInstance() {
        return INSTANCE;
    }

    public TaskRunner channel;
    public LocationProvider handler;
    /**
     * Mode currently applied; volatile because sensorSink reads it from sensor callbacks outside
     * the synchronized methods.
     */
    public volatile int mode = 0;
    /**
     * Mode requested before the handler existed; 0 means no request is waiting.
     */
    public volatile int pendingMode = 0;

    /**
     * Time of the last heading callback on the SdkContext clock, shared by both heading paths in
     * handleSample to space them at least ORIENTATION_FREQ apart; 0 means none yet.
     */
    public long lastTimestamp;
    public SensorEventListener2 orientationListener;

    /**
     * Fixed at construction. It decides whether heading comes from the type-3 sensor or is
     * computed from accelerometer and magnetic readings.
     */
    public final boolean hasOrientationSensor;

    public synchronized void openChannel() {
        // Only the first call creates and starts the thread; later calls find channel set and do
        // nothing.
        if (channel == null) {
            channel = SdkContext.getHandlerFactory().createThread("sensorpxy",
                    0, new TaskCallback() {

                        @Override
                        public void onLooperReady(AppContext ctx) {
                            // Every startSensor call below passes this handler, which is null
                            // until this line runs on the new thread.
                            handler = SdkContext.getHandlerFactory().createMessenger(channel.obtainLooperHandle(), null);
                            Log.info("sensorpxy", "sensor init");
                            // Applies the mode that updateLocationSensor stored while handler was
                            // still null.
                            if (pendingMode != 0) {
                                applyMode(pendingMode);
                            }
                        }
                    });
            channel.start();
        }
    }

    public synchronized void updateLocationSensor(final int mode) {
        Log.info("sensorpxy", "updateLocationSensor,mode:" + mode + " init:" + (handler != null));
        // With a handler, the change is posted to it and any earlier pending mode is dropped.
        // Without one, the last requested mode wins and waits for onLooperReady.
        if (handler != null) {
            pendingMode = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyMode(mode);
                }
            });
        } else {
            pendingMode = mode;
        }
    }

    /**
     * Checks only once whether type 3 exists. If it does, mode 1 registers it instead of
     * accelerometer and magnetic, and handleSample ignores every other type.
     */
    public SensorProxy() {
        // sensor type 3: orientation
        hasOrientationSensor = SdkContext.getServices().getSensorManager().getSensorInfo(3) != null;
    }

    public void setOrientationListener(SensorEventListener2 listener) {
        this.orientationListener = listener;
    }

    /**
     * Sensors are registered only when the mode changes, after those of the earlier mode are
     * stopped. Mode 0 registers nothing.
     */
    public final void applyMode(int mode) {
        // this.mode is assigned even when nothing changed, so repeating the current mode registers
        // nothing again.
        if (mode != this.mode) {
            SdkContext.getServices().getSensorManager().unregister(sensorSink);
            SdkContext.getServices().getSensorManager().addListener(sensorSink);
            if (mode == 1) {
                // Without type 3, mode 1 falls back to accelerometer and magnetic readings at
                // delay 2, from which handleSample computes heading.
                if (!registerOrientation()) {
                    registerAccelerometer(2);
                    registerAccelOrMag(2);
                }
                registerPressure();
            } else if (mode == 2) {
                int sensorDelay = 1;
                // Mode 2 uses delay 1 unless cloud config key sensorfreq holds a non-negative
                // value; the default of -1 means unset.
                int v = CloudConfig.getInstance().getInt("sensorfreq", -1);
                if (v >= 0) {
                    sensorDelay = v;
                }
                registerAccelerometer(sensorDelay);
                registerGyroOrMagnetic(sensorDelay);
                registerAccelOrMag(sensorDelay);
                registerOrientation();
                registerAuxSensor();
                registerPressure();
            }
        }
        this.mode = mode;
    }

    public final boolean registerOrientation() {
        // Returns whether type 3 was started, which lets mode 1 choose its fallback.
        if (hasOrientationSensor) {
            SdkContext.getServices().getSensorManager().startSensor(sensorSink,
                    3, 2, 0, handler);
            return true;
        }
        return false;
    }

    public final void registerAuxSensor() {
        // Type 7 is started only if the device reports it; dispatchTemperature forwards its first
        // value.
        if (SdkContext.getServices().getSensorManager().getSensorInfo(7) != null) {
            SdkContext.getServices().getSensorManager().startSensor(sensorSink,
                    7, 2, 0, handler
            );
        }
    }

    public final void registerAccelerometer(int frequency) {
        SdkContext.getServices().getSensorManager().startSensor(sensorSink,
                1, frequency, 0, handler);
    }

    public final void registerPressure() {
        SdkContext.getServices().getSensorManager().startSensor(sensorSink,
                6, 3, 0, handler);
    }

    // uncalibrated gyroscope (16) if present, else gyroscope (4)
    public final void registerGyroOrMagnetic(int sensorDelay) {
        if (SdkContext.getServices().getSensorManager().getSensorInfo(16) == null) {
            SdkContext.getServices().getSensorManager().startSensor(sensorSink,
                    4, sensorDelay, 0, handler);
        } else {
            SdkContext.getServices().getSensorManager().startSensor(sensorSink,
                    16, sensorDelay, 0, handler);
        }
    }

    // uncalibrated magnetic field (14) if present, else magnetic field (2)
    public final void registerAccelOrMag(int sensorDelay) {
        if (SdkContext.getServices().getSensorManager().getSensorInfo(14) == null) {
            SdkContext.getServices().getSensorManager().startSensor(
                    sensorSink, 2, sensorDelay, 0, handler);
        } else {
            SdkContext.getServices().getSensorManager().startSensor(sensorSink,
                    14, sensorDelay, 0, handler);
        }
    }

    public final SensorSink sensorSink = new SensorSink() {
        public final float[] orientation = new float[]{0f, 0f, 0f};
        public long lastEventTime = 0;
        // inputs for the orientation computation
        public float[] accelerometer = new float[3];
        public float[] magnetic = new float[3];
        public final float[] angles = new float[3];
        public final float[] gravity = new float[3];
        public long lastUpdateMillis = System.currentTimeMillis();

        @Override
        public void onSensorData(int sensorType, int accuracy, long timestamp, float[] values) {
            // Each sample is offered to every path. Heading needs a non-zero mode, 40 ms frames
            // need mode 2, and temperature and pressure pass in every mode.
            try {
                long now = SdkContext.getClock().now();
                if (mode != 0) {
                    handleSample(sensorType, values, now);
                }
                if (mode == 2) {
                    dispatchFrame(sensorType, timestamp, values, now);
                }
                dispatchTemperature(sensorType, values, now);
                dispatchPressure(sensorType, values, now);
            } catch (Exception e) {
                // Any exception is reported and swallowed so it does not leave the sensor
                // callback.
                Log.reportException(e);
            }
        }

        // Reused frames: slots 0 to 2 hold calibrated or bias-corrected axes, and slots 3 to 5
        // hold the uncalibrated axes, or 1000 for calibrated sensors, which have none. The buffers
        // copy each frame in add, so reusing these arrays does not alter stored samples.
        public final float[] accelFrame = new float[6];
        public final float[] gyroFrame = new float[6];
        public final float[] magFrame = new float[6];

        public final void dispatchFrame(int sensorType, long timestamp, float[] values, long now) {
            if (!isValidSample(sensorType, values)) {
                return;
            }
            switch (sensorType) {
                case 1: // accelerometer, scaled to g
                    // 9.80665 is standard gravity, so a reading of 19.6133 becomes 2.0.
                    accelFrame[0] = values[0] / 9.80665F;
                    accelFrame[1] = values[1] / 9.80665F;
                    accelFrame[2] = values[2] / 9.80665F;
                    accelFrame[3] = 1000.0F;
                    accelFrame[4] = 1000.0F;
                    accelFrame[5] = 1000.0F;
                    // Accelerometer and gyroscope frames go to SensorTrack, which averages each 40
                    // ms window; magnetic frames go to SensorInterpolator, which samples at each
                    // grid point.
                    accelBuffer.add(timestamp, accelFrame);
                    break;
                case 4: // gyroscope
                    gyroFrame[0] = values[0];
                    gyroFrame[1] = values[1];
                    gyroFrame[2] = values[2];
                    gyroFrame[3] = 1000.0F;
                    gyroFrame[4] = 1000.0F;
                    gyroFrame[5] = 1000.0F;
                    gyroBuffer.add(timestamp, gyroFrame);
                    break;
                case 2: // magnetic field
                    magFrame[0] = values[0];
                    magFrame[1] = values[1];
                    magFrame[2] = values[2];
                    magFrame[3] = 1000.0F;
                    magFrame[4] = 1000.0F;
                    magFrame[5] = 1000.0F;
                    magBuffer.add(timestamp, magFrame);
                    break;
                case 16: // uncalibrated gyroscope
                    // Uncalibrated readings carry their bias estimate in values 3 to 5, and
                    // subtracting it gives the corrected axis: 0.30 - 0.05 = 0.25.
                    gyroFrame[0] = values[0] - values[3];
                    gyroFrame[1] = values[1] - values[4];
                    gyroFrame[2] = values[2] - values[5];
                    gyroFrame[3] = values[0];
                    gyroFrame[4] = values[1];
                    gyroFrame[5] = values[2];
                    gyroBuffer.add(timestamp, gyroFrame);
                    break;
                case 14: // uncalibrated magnetic field
                    magFrame[0] = values[0] - values[3];
                    magFrame[1] = values[1] - values[4];
                    magFrame[2] = values[2] - values[5];
                    magFrame[3] = values[0];
                    magFrame[4] = values[1];
                    magFrame[5] = values[2];
                    magBuffer.add(timestamp, magFrame);
                    break;
                default:
                    break;
            }

            // The orientation callback fires at most once per 37 units of the SdkContext clock.
            // timeDiff is the wall-clock milliseconds since the previous callback, and for the
            // first one it is measured from when sensorSink was created.
            if (lastEventTime == 0 || now - lastEventTime >= 37) {
                lastEventTime = now;
                int timeDiff = (int) (System.currentTimeMillis() - lastUpdateMillis);
                lastUpdateMillis = System.currentTimeMillis();
                if (orientationListener != null) {
                    orientationListener.onSetOrientation(now, timeDiff,
                            orientation[0], orientation[1], orientation[2]);
                }
            }
        }

        public final void handleSample(int sensorType, float[] values, long now) {
            // Without type 3, the type 1 and 2 branches keep the caller's arrays as the inputs to
            // computeOrientation. Type 14 writes its bias-corrected axes into the stored magnetic
            // array.
            if (!hasOrientationSensor) {
                switch (sensorType) {
                    case 1:
                        accelerometer = values;
                        break;
                    case 2:
                        magnetic = values;
                        break;
                    case 14:
                        if (magnetic != null && magnetic.length >= 3 && values != null) {
                            magnetic[0] = values[0] - values[3];
                            magnetic[1] = values[1] - values[4];
                            magnetic[2] = values[2] - values[5];
                        }
                        break;
                }
                // Inputs are updated on every sample, but the computation runs at most once per
                // ORIENTATION_FREQ.
                long dif = now - lastTimestamp;
                if (lastTimestamp != 0 && dif < ORIENTATION_FREQ) {
                    return;
                }
                computeOrientation();
                // Both paths store the same layout: orientation[0] and [1] hold the second and
                // third angles, and orientation[2] holds the azimuth in degrees.
                float tmp = angles[0];
                this.orientation[0] = angles[1];
                this.orientation[1] = angles[2];
                this.orientation[2] = tmp;

                if (orientationListener != null) {
                    orientationListener.onSetHeading(now, ORIENTATION_FREQ, tmp);
                }
                lastTimestamp = now;
            } else {
                // With type 3 present only its samples count: values[0] is the azimuth, and
                // values[1] and [2] fill the other orientation slots.
                if (sensorType == 3) {
                    long dif = now - lastTimestamp;
                    if (lastTimestamp != 0 && dif < ORIENTATION_FREQ) {
                        return;
                    }
                    float azimuth = values[0];
                    if (orientationListener != null) {
                        orientationListener.onSetHeading(now, ORIENTATION_FREQ, azimuth);
                    }
                    lastTimestamp = now;
                    this.orientation[0] = values[1];
                    this.orientation[1] = values[2];
                    this.orientation[2] = azimuth;
                }
            }
        }

        public final boolean isValidSample(int sensorType, float[] values) {
            boolean isValid = false;
            // Type 16 needs six values because dispatchFrame reads the bias from values 3 to 5.
            // Gyroscope types pass even at all zeros, so a zero rotation rate is kept, while other
            // types are dropped when their first three axes are all exactly zero.
            if (sensorType == 16
                    && values.length < 6) {
                return false;
            }
            if (sensorType == 16
                    || sensorType == 4) {
                isValid = true;
            } else {
                if (!(values[0] == 0f && values[1] == 0f && values[2] == 0f)) {
                    isValid = true;
                }
            }
            return isValid;
        }

        // Types 7 and 13 both report temperature from values[0], with -1 in the second argument.
        public final void dispatchTemperature(int sensorType, float[] values, long now) {
            if (!(sensorType == 7
                    || sensorType == 13)) {
                return;
            }
            if (orientationListener != null) {
                orientationListener.onSetTemperature(now,
                        -1, values[0]);
            }
        }

        public final void dispatchPressure(int sensorType, float[] values, long now) {
            if (sensorType != 6) {
                return;
            }
            if (orientationListener != null) {
                orientationListener.onSetPressure(now, -1, values[0]);
            }
        }

        @Override
        public void onEvent(int sensorType, int accuracy) {
        }

        public final void computeOrientation() {
            try {
                // computeAngle's result goes through Math.toDegrees, so it is taken as radians. A
                // negative azimuth wraps by 360, so -90 becomes 270, and anything above 360 is
                // capped at 360.
                float azimuth =
                        SdkContext.getServices().getSensorManager().computeAngle(accelerometer, magnetic);
                angles[0] = (float) Math.toDegrees(azimuth);
                if (angles[0] < 0) {
                    angles[0] += 360.0f;
                } else {
                    if (angles[0] > 360f) {
                        angles[0] = 360f;
                    }
                }
                // gravity[1] is reflected about ±π depending on its sign and the accelerometer z
                // axis, then reflected again into angles[1]. For gravity[1] = 0.5 with z ≤ 0,
                // angles[1] = degrees(π - 0.5) ≈ 151.4.
                if (gravity[1] > 0) {
                    if (accelerometer[2] > 0) {
                        gravity[1] = (float) (Math.PI - gravity[1]);
                    }
                } else if (accelerometer[2] > 0) {
                    gravity[1] = (float) (-Math.PI - gravity[1]);
                }
                angles[1] = (float) Math.toDegrees(gravity[1] > 0 ? Math.PI - gravity[1] : -Math.PI - gravity[1]);
                if (angles[1] < -180f) {
                    angles[1] = -180f;
                } else if (angles[1] > 180f) {
                    angles[1] = 180f;
                }
                // angles[2] is folded into [-90, 90] around ±180: 120 becomes 60 and -100 becomes
                // -80. The clamp below bounds what the fold leaves outside, so 300 folds to -120
                // and is clamped to -90.
                angles[2] = -(float) Math.toDegrees(gravity[2]);
                if (angles[2] > 90f) {
                    angles[2] = 180f - angles[2];
                } else if (angles[2] < -90f) {
                    angles[2] = -180f - angles[2];
                }
                if (angles[2] < -90f) {
                    angles[2] = -90f;
                } else if (angles[2] > 90f) {
                    angles[2] = 90f;
                }
            } catch (Exception e) {
                Log.reportException(e);
            }
        }
    };

    /**
     * Minimum spacing between heading updates on the SdkContext clock, also passed to onSetHeading
     * as its interval.
     */
    private static final int ORIENTATION_FREQ = 100;

    /**
     * Receives one averaged accelerometer frame per 40 ms window. The window end in nanoseconds is
     * divided by 1,000,000 to give milliseconds, and 40 is the window length.
     */
    public final SensorTrack accelBuffer = new SensorTrack(new SensorTrack.SampleListener() {

        @Override
        public void onSample(long timestamp, float[] table) {
            if (table == null || table.length != 6) {
                return;
            }
            if (orientationListener != null) {
                orientationListener.onSetAccelerometer(timestamp / 1000000L, 40,
                        table[0], table[1], table[2],
                        table[3], table[4], table[5]);
            }
        }

    });

    /**
     * Forwards gyroscope frames the same way as accelBuffer.
     */
    public final SensorTrack gyroBuffer = new SensorTrack(new SensorTrack.SampleListener() {
        @Override
        public void onSample(long timestamp, float[] table) {
            if (table == null || table.length != 6) {
                return;
            }
            if (orientationListener != null) {
                orientationListener.onSetGyroscope(timestamp / 1000000L, 40,
                        table[0], table[1], table[2],
                        table[3], table[4], table[5]);
            }
        }
    });

    /**
     * Magnetic frames are interpolated at grid points rather than averaged, but they are forwarded
     * in the same form.
     */
    public final SensorInterpolator magBuffer = new SensorInterpolator(new SensorInterpolator.InterpolatedListener() {
        @Override
        public void onSample(long timestamp, float[] table) {
            if (table == null || table.length != 6) {
                return;
            }
            if (orientationListener != null) {
                orientationListener.onSetMagnetic(timestamp / 1000000L, 40,
                        table[0], table[1], table[2],
                        table[3], table[4], table[5]);
            }
        }
    });
}
