/*
 * Relays satellite events from GnssProvider to a SatelliteDispatcher for each listener, and
 * registers with the provider only while listeners exist. onSatelliteChanged is the only writer of
 * satellites and lastUpdateTime, which countSatellitesAbove and getSatellites read so they can
 * refuse stale data.
 */
package app.gps.satellite;

import app.service.locator.GnssProvider;
import d.a.c.o.SdkContext;
import app.location.api.gps.SatelliteListener;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.gnss2.GnssSettings;

import java.util.List;

public class SatelliteHost extends ListenerRegistry implements SatelliteListener {
   public List<GnssSettings> satellites;
   /**
    * Starts at 0, so until the first update the age the readers compute equals the clock's own
    * reading.
    */
   public long lastUpdateTime = 0;
   
   @Override
   public ListenerEntry createEntry(Object presenter, AppContext context) {
      return createDispatcher((SatelliteListener)presenter, context);
   }
   
   @Override
   public void onChanged() {
      if (size() > 0 && !dirty) {
         dirty = GnssProvider.getInstance().addListener(this, SdkContext
               .getLooper());
      } else if (size() == 0 && dirty) {
         dirty = false;
         GnssProvider.getInstance().removeListener(this);
      }
   }
   
   public ListenerEntry<SatelliteListener> createDispatcher(
         SatelliteListener presenter, AppContext context) {
      return new SatelliteDispatcher(presenter, context);
   }
   
   /**
    * Counts cached satellites whose SNR is strictly above value; with SNRs 30, 25 and 40 and a
    * value of 25 the result is 2. Math.abs makes a clock reading earlier than the update count as
    * stale too once the gap passes maxAge.
    */
   public int countSatellitesAbove(int value, int maxAge) {
      long now = SdkContext.getClock().now();
      if (Math.abs(now - lastUpdateTime) > maxAge) {
         return 0;
      }
      
      int count = 0;
      List<GnssSettings> current = satellites;
      if (current != null) {
         for (GnssSettings satellite : current) {
            if (satellite.getSnr() > value) {
               count++;
            }
         }
      }
      return count;
   }
   
   public List<GnssSettings> getSatellites() {
      // There is no absolute value here, so only an age above 5000 clock units returns null.
      long timeSinceUpdate = SdkContext.getClock().now() - lastUpdateTime;
      if (timeSinceUpdate > 5000L) {
         return null;
      }
      
      return satellites;
   }
   
   @Override
   public void onFirstFix(int timeToFirstFix) {
      dispatchAll(3, timeToFirstFix, 0, null);
   }
   
   @Override
   public void onSatelliteChanged(int count, float averageSnr,
         List<GnssSettings> items) {
      satellites = items;
      lastUpdateTime = SdkContext.getClock().now();
      // The (int) cast truncates, so 23.456 becomes 2345, which SatelliteDispatcher turns back
      // into 23.45.
      dispatchAll(4, count, (int)(averageSnr * 100), items);
   }
   
   @Override
   public void onStarted() {
      dispatch(1, null);
   }
   
   @Override
   public void onStopped() {
      dispatch(2, null);
   }
}
