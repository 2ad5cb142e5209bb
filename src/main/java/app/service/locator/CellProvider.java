/*
 * Exposes, through the static INSTANCE, the SatelliteController that
 * SdkContext.getSystemServices() supplies. The controller is looked up lazily by ServiceHolder on
 * the first forwarded call. Every SatelliteController method passes its arguments to that
 * controller and returns its result unchanged.
 */
package app.service.locator;

import d.a.c.o.SdkContext;
import app.location.api.satellite.SatelliteBatch;
import app.location.api.satellite.SatelliteController;
import app.location.api.satellite.TimedSatelliteBatch;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.device.BluetoothDevice2;

import java.util.List;

public class CellProvider extends ServiceHolder implements SatelliteController {
   /**
    * Created when the class loads; only the delegate behind it is looked up later.
    */
   public static final CellProvider INSTANCE = new CellProvider();
   
   public static CellProvider getInstance() {
      return INSTANCE;
   }
   
   @Override
   public boolean isConnected() {
      // getValue returns the untyped holder value, hence the cast on each call; if getDelegate
      // gives null, this throws NullPointerException and the lookup is retried on the next call.
      return ((SatelliteController) getValue()).isConnected();
   }
   
   public SatelliteController getDelegate() {
      return SdkContext.getSystemServices().getSatelliteController();
   }
   
   @Override
   public boolean subscribe(SatelliteBatch batch) {
      return ((SatelliteController) getValue()).subscribe(batch);
   }
   
   @Override
   public boolean subscribe(SatelliteBatch batch, AppContext context) {
      // Both subscribe and subscribeTimed come as pairs with and without an AppContext, and each
      // passes its arguments along as given.
      return ((SatelliteController) getValue()).subscribe(batch, context);
   }
   
   @Override
   public boolean subscribeTimed(TimedSatelliteBatch batch) {
      return ((SatelliteController) getValue()).subscribeTimed(batch);
   }
   
   @Override
   public boolean subscribeTimed(TimedSatelliteBatch batch, AppContext context) {
      return ((SatelliteController) getValue()).subscribeTimed(batch, context);
   }
   
   @Override
   public List<BluetoothDevice2> getPages(int planeIndex) {
      return ((SatelliteController) getValue()).getPages(planeIndex);
   }
   
   @Override
   public Object createTarget() {
      // Called from ServiceHolder.getValue under its lock until it yields a non-null controller.
      return getDelegate();
   }
   
   @Override
   public boolean isNavigating() {
      return ((SatelliteController) getValue()).isNavigating();
   }
   
   @Override
   public boolean isSearching() {
      return ((SatelliteController) getValue()).isSearching();
   }
}
