/*
 * Exposes, through the static INSTANCE, the LocationProvider from SdkContext.getSystemServices().
 * ServiceHolder fetches it on first use, and each call is forwarded to it. CallbackHost, NmeaHost
 * and SatelliteHost register their single listener through the addListener and removeListener
 * overloads here, one pair for each listener type. The methods after createTarget forward to
 * delegate methods with different names.
 */
package app.service.locator;

import d.a.c.o.SdkContext;
import app.location.api.gps.FixListener;
import app.location.api.gps.FixSink;
import app.location.api.gps.GpsSource;
import com.sdk.location.core.api.gps.LocationProvider;
import app.location.api.gps.NmeaListener;
import app.location.api.gps.SatelliteListener;
import d.a.c.o.handler.AppContext;
import app.gnss2.GnssSettings;

import java.util.List;

public class GnssProvider extends ServiceHolder implements LocationProvider {
   public static final GnssProvider INSTANCE = new GnssProvider();
   
   public static GnssProvider getInstance() {
      return INSTANCE;
   }
   
   public LocationProvider getDelegate() {
      return SdkContext.getSystemServices().getLocationProvider();
   }
   
   @Override
   public int countSatellitesAbove(int threshold, int maxAge) {
      // Each forwarding call casts getValue because ServiceHolder is used without a type argument;
      // a null delegate surfaces as a NullPointerException here, and the lookup is retried on the
      // next call.
      return ((LocationProvider) getValue()).countSatellitesAbove(threshold, maxAge);
   }
   
   @Override
   public void start() {
      ((LocationProvider) getValue()).start();
   }
   
   @Override
   public boolean register(FixSink source) {
      // register, addSource and removeSource come as pairs with and without an AppContext; both
      // forms just pass their arguments along.
      return ((LocationProvider) getValue()).register(source);
   }
   
   @Override
   public boolean register(FixSink source, AppContext context) {
      return ((LocationProvider) getValue()).register(source, context);
   }
   
   @Override
   public boolean addSource(GpsSource source) {
      return ((LocationProvider) getValue()).addSource(source);
   }
   
   @Override
   public boolean addSource(GpsSource source, AppContext context) {
      return ((LocationProvider) getValue()).addSource(source, context);
   }
   
   @Override
   public boolean removeListener(FixListener listener) {
      // The overloads are chosen by the static type of the argument, so each host reaches the
      // delegate method for its own listener interface.
      return ((LocationProvider) getValue()).removeListener(listener);
   }
   
   @Override
   public boolean addListener(FixListener listener, AppContext context) {
      return ((LocationProvider) getValue()).addListener(listener, context);
   }
   
   @Override
   public boolean removeListener(NmeaListener listener) {
      return ((LocationProvider) getValue()).removeListener(listener);
   }
   
   @Override
   public boolean addListener(NmeaListener listener, AppContext context) {
      return ((LocationProvider) getValue()).addListener(listener, context);
   }
   
   @Override
   public boolean removeListener(SatelliteListener listener) {
      return ((LocationProvider) getValue()).removeListener(listener);
   }
   
   @Override
   public boolean addListener(SatelliteListener listener, AppContext context) {
      return ((LocationProvider) getValue()).addListener(listener, context);
   }
   
   @Override
   public boolean isRunning() {
      return ((LocationProvider) getValue()).isRunning();
   }
   
   @Override
   public boolean removeSource(GpsSource source) {
      return ((LocationProvider) getValue()).removeSource(source);
   }
   
   @Override
   public boolean removeSource(GpsSource source, AppContext context) {
      return ((LocationProvider) getValue()).removeSource(source, context);
   }
   
   @Override
   public void stop() {
      ((LocationProvider) getValue()).stop();
   }
   
   @Override
   public Object[] getRawFixes() {
      return ((LocationProvider) getValue()).getRawFixes();
   }
   
   @Override
   public List<GnssSettings> getSatelliteList() {
      return ((LocationProvider) getValue()).getSatelliteList();
   }
   
   @Override
   public boolean isEnabled() {
      return ((LocationProvider) getValue()).isEnabled();
   }
   
   @Override
   public Object createTarget() {
      // Called from ServiceHolder.getValue under its lock until it returns non-null.
      return getDelegate();
   }

   /** The names the GNSS registries (gnss.locmgr, app.gps) call the device by. */
   public boolean requestGps(GpsSource source, AppContext context) {
      // Forwards to requestGnssUpdates; removeGps, requestPassive, removePassive, registerBatch
      // and unregisterBatch likewise map to stopGnssRequest, requestPassiveUpdates,
      // stopPassiveRequest, registerMeasurements and unregisterMeasurements.
      return ((LocationProvider) getValue()).requestGnssUpdates(source, context);
   }

   public boolean removeGps(GpsSource source) {
      return ((LocationProvider) getValue()).stopGnssRequest(source);
   }

   public boolean requestPassive(GpsSource source, AppContext context) {
      return ((LocationProvider) getValue()).requestPassiveUpdates(source, context);
   }

   public boolean removePassive(GpsSource source) {
      return ((LocationProvider) getValue()).stopPassiveRequest(source);
   }

   public boolean registerBatch(FixSink sink, AppContext context) {
      return ((LocationProvider) getValue()).registerMeasurements(sink, context);
   }

   public boolean unregisterBatch(FixSink sink) {
      return ((LocationProvider) getValue()).unregisterMeasurements(sink);
   }

   /**
    * refresh, flush and isSupported map to resetRequests, postInitTask and isGpsProviderEnabled,
    * returning whatever the delegate returns.
    */
   public void refresh() {
      ((LocationProvider) getValue()).resetRequests();
   }

   public void flush() {
      ((LocationProvider) getValue()).postInitTask();
   }

   public boolean isSupported() {
      return ((LocationProvider) getValue()).isGpsProviderEnabled();
   }
}
