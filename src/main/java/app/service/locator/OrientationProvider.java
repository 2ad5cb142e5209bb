/*
 * Exposes, through the static INSTANCE, the SensorManager2 from SdkContext.getServices().
 * ServiceHolder looks it up lazily. Angle computation, sensor lookup and listener registration are
 * forwarded to it unchanged.
 */
package app.service.locator;

import d.a.c.o.SdkContext;
import app.location.api.sensor.SensorManager2;
import app.location.api.sensor.SensorSink;
import d.a.c.o.handler.LocationProvider;
import app.sensor.model.SensorInfo;

public class OrientationProvider extends ServiceHolder implements
      SensorManager2 {
   public static final OrientationProvider INSTANCE = new OrientationProvider();
   
   public static OrientationProvider getInstance() {
      return INSTANCE;
   }
   
   public SensorManager2 getDelegate() {
      return SdkContext.getServices().getSensorManager();
   }
   
   @Override
   public float computeAngle(float[] a, float[] b) {
      return ((SensorManager2) getValue()).computeAngle(a, b);
   }
   
   @Override
   public SensorInfo getSensorInfo(int sensorType) {
      return ((SensorManager2) getValue()).getSensorInfo(sensorType);
   }
   
   @Override
   public void addListener(SensorSink listener) {
      ((SensorManager2) getValue()).addListener(listener);
   }
   
   @Override
   public void registerListener(SensorSink handler, int buscode) {
      ((SensorManager2) getValue()).registerListener(handler, buscode);
   }
   
   @Override
   public boolean startSensor(SensorSink handler, int arg1, int arg2, int arg3,
         LocationProvider callback) {
      // Passes the three int arguments and the callback through in order. The callback type is the
      // LocationProvider from the handler package, not the one GnssProvider implements.
      return ((SensorManager2) getValue()).startSensor(handler, arg1, arg2, arg3, callback);
   }
   
   @Override
   public Object createTarget() {
      // Called under the holder's lock until it yields a non-null manager.
      return getDelegate();
   }
}
