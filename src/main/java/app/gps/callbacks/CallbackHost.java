/*
 * Registers itself as one FixListener with GnssProvider for all the FixListeners held in this
 * registry. Each callback it receives is relayed as a coded event to a CallbackDispatcher created
 * for each listener. onChanged ties the provider registration to whether the registry is empty.
 */
package app.gps.callbacks;

import app.service.locator.GnssProvider;
import d.a.c.o.SdkContext;
import app.location.api.gps.FixListener;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.gnss2.GnssNavigation;

public class CallbackHost extends ListenerRegistry implements FixListener {
   @Override
   public ListenerEntry createEntry(Object presenter, AppContext context) {
      return createDispatcher((FixListener)presenter, context);
   }
   
   // Registers with the provider while listeners exist, unregisters when the last one leaves.
   @Override
   public void onChanged() {
      if (size() > 0 && !dirty) {
         // dirty takes the result of addListener, so a failed registration leaves it false, and
         // the next onChanged with listeners present tries again.
         dirty = GnssProvider.getInstance().addListener(this, SdkContext
               .getLooper());
      } else if (size() == 0 && dirty) {
         dirty = false;
         GnssProvider.getInstance().removeListener(this);
      }
   }
   
   public ListenerEntry<FixListener> createDispatcher(
         FixListener presenter, AppContext context) {
      return new CallbackDispatcher(presenter, context);
   }
   
   @Override
   public void onStatusChanged(int status) {
      // The status goes in arg1 under key 2, where CallbackDispatcher reads it back.
      dispatchAll(2, status, 0, null);
   }
   
   @Override
   public void onNavigation(GnssNavigation navigation) {
      dispatch(1, navigation);
   }
}
