/*
 * Exposes, through the static INSTANCE, the TrackSession from SdkContext.getSystemServices(),
 * resolved lazily through ServiceHolder. Every TrackSession method forwards to it unchanged.
 */
package app.service.locator;

import d.a.c.o.SdkContext;
import app.location.api.track.TrackSession;
import app.location.api.track.TrackSink;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.cell.Cell;

import java.util.List;

public class WifiProvider extends ServiceHolder implements TrackSession {
   public static final WifiProvider INSTANCE = new WifiProvider();
   
   public static WifiProvider getInstance() {
      return INSTANCE;
   }
   
   @Override
   public boolean isActive() {
      // Casts getValue because the holder is untyped; a null delegate turns into a
      // NullPointerException here and is retried on the next call.
      return ((TrackSession) getValue()).isActive();
   }
   
   @Override
   public int getCapacity() {
      return ((TrackSession) getValue()).getCapacity();
   }
   
   public TrackSession getDelegate() {
      return SdkContext.getSystemServices().getTrackSession();
   }
   
   @Override
   public boolean attach(TrackSink sink) {
      // The two attach overloads differ only in passing an AppContext on to the delegate.
      return ((TrackSession) getValue()).attach(sink);
   }
   
   @Override
   public boolean attach(TrackSink sink, AppContext context) {
      return ((TrackSession) getValue()).attach(sink, context);
   }
   
   @Override
   public Object createTarget() {
      // Run under the holder's lock until it returns non-null.
      return getDelegate();
   }
   
   @Override
   public List<Cell> getPoints() {
      return ((TrackSession) getValue()).getPoints();
   }
   
   @Override
   public int getPriority() {
      return ((TrackSession) getValue()).getPriority();
   }
   
   @Override
   public int getRank() {
      return ((TrackSession) getValue()).getRank();
   }
   
   @Override
   public String getLabel() {
      return ((TrackSession) getValue()).getLabel();
   }
}
