/*
 * Delivers NMEA sentences from NmeaHost to one NmeaListener and rebuilds the timestamp from the
 * two int halves of a key 1 event.
 */
package app.gps.nmea;

import app.location.api.gps.NmeaListener;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import d.a.c.o.util.DataFormatUtils;

public class NmeaDispatcher extends ListenerEntry<NmeaListener> {
   public NmeaDispatcher(NmeaListener listener, AppContext context) {
      super(listener, context);
   }
   
   @Override
   public void onEvent(int key, int arg1, int arg2, Object payload) {
      if (key == 1) {
         // The timestamp travels as two int halves.
         long timestamp = DataFormatUtils.packLongs(arg1, arg2);
         // A key 1 event with a null payload is dropped, so the listener never receives a null
         // sentence.
         if (payload != null) {
            getItem().onNmeaReceived(timestamp, (String)payload);
         }
      }
   }
}
