/*
 * Maps the coded events from SatelliteHost onto one SatelliteListener. Keys 1 and 2 mean start and
 * stop, key 3 carries the first-fix time in arg1, and key 4 carries a satellite update with the
 * count, the scaled average and the list.
 */
package app.gps.satellite;

import app.location.api.gps.SatelliteListener;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import app.gnss2.GnssSettings;

import java.util.List;

public class SatelliteDispatcher extends ListenerEntry<SatelliteListener> {
   public SatelliteDispatcher(SatelliteListener listener, AppContext context) {
      super(listener, context);
   }
   
   @Override
   public void onEvent(int key, int arg1, int arg2, Object payload) {
      if (key == 1) {
         getItem().onStarted();
      } else if (key == 2) {
         getItem().onStopped();
      } else if (key == 3) {
         getItem().onFirstFix(arg1);
      } else if (key == 4) {
         // An update without a list is dropped; otherwise an arg2 of 2345 gives an average of
         // 23.45.
         if (payload != null) {
            // The average value arrives scaled by 100.
            getItem().onSatelliteChanged(arg1, (float)arg2 / 100, (List<GnssSettings>)payload);
         }
      }
   }
}
