/*
 * Registers itself as one NmeaListener with GnssProvider while this registry holds any listener.
 * It re-broadcasts each received sentence as a key 1 event to an NmeaDispatcher for each listener.
 * onChanged adds or drops the provider registration as the registry fills or empties.
 */
package app.gps.nmea;

import app.service.locator.GnssProvider;
import d.a.c.o.SdkContext;
import app.location.api.gps.NmeaListener;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import d.a.c.o.util.DataFormatUtils;
import d.a.c.o.util.LocationStrings;

public class NmeaHost extends ListenerRegistry implements NmeaListener {
   @Override
   public void onChanged() {
      if (size() > 0 && !dirty) {
         // dirty records whether addListener succeeded, so a refused registration is tried again
         // on the next onChanged.
         dirty = GnssProvider.getInstance().addListener(this, SdkContext
               .getLooper());
      } else if (size() == 0 && dirty) {
         dirty = false;
         GnssProvider.getInstance().removeListener(this);
      }
   }
   
   public ListenerEntry<NmeaListener> createDispatcher(
         NmeaListener presenter, AppContext context) {
      return new NmeaDispatcher(presenter, context);
   }
   
   @Override
   public ListenerEntry createEntry(Object presenter, AppContext context) {
      return createDispatcher((NmeaListener)presenter, context);
   }
   
   @Override
   public void onNmeaReceived(long timestamp, String value) {
      if (!LocationStrings.isEmpty(value) && value.contains("GGA")) {
      }
      // A long timestamp does not fit one int argument, so it is split into parts[0] and parts[1],
      // which NmeaDispatcher joins again with packLongs.
      int[] parts = DataFormatUtils.longToInts(timestamp);
      dispatchAll(1, parts[0], parts[1], value);
   }
}
