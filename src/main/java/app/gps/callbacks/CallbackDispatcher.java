/*
 * Wraps one FixListener and turns the coded events from CallbackHost back into calls on it: key 1
 * carries a GnssNavigation payload, and key 2 carries a status in arg1.
 */
package app.gps.callbacks;

import app.location.api.gps.FixListener;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import app.gnss2.GnssNavigation;

public class CallbackDispatcher extends ListenerEntry<FixListener> {
   public CallbackDispatcher(FixListener listener, AppContext context) {
      super(listener, context);
   }
   
   @Override
   public void onEvent(int key, int arg1, int arg2, Object payload) {
      // Keys other than 1 and 2 are dropped without any call.
      if (key == 1) {
         getItem().onNavigation((GnssNavigation)payload);
      } else if (key == 2) {
         getItem().onStatusChanged(arg1);
      }
   }
}
