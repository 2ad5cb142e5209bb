/*
 * Implements the location provider interface by forwarding each call to one of six registries: two
 * GnssLocationRequest objects for active gps and passive sources, and separate hosts for satellite
 * status, NMEA, batched measurements and fix listeners. Add and remove calls pass the listener and
 * context straight to the matching registry and return its boolean result. updateAll asks every
 * registry to re-evaluate its listeners. For the two request objects and the batch registry, that
 * re-evaluation is where they start or stop their provider registration.
 */
package gnss.locmgr;

import app.location.api.gps.FixListener;
import app.location.api.gps.FixSink;
import app.location.api.gps.GpsSource;
import app.location.api.gps.LocationProvider;
import app.location.api.gps.NmeaListener;
import app.location.api.gps.SatelliteListener;
import app.gnss2.GnssSettings;
import d.a.c.o.handler.AppContext;
import logging.Log;
import d.a.c.o.util.LocationStrings;
import gnss.locmgr.batch.BatchLocationRequest;
import app.gps.callbacks.CallbackHost;
import app.gps.nmea.NmeaHost;
import gnss.locmgr.request.GnssLocationRequest;
import app.gps.satellite.SatelliteHost;
import app.service.locator.GnssProvider;

import java.util.List;

public class GnssLocationProvider implements LocationProvider {
	/**
	 * Built with provider name gps, so its constructor may create the mode listener and retry
	 * watchdog from cloud config; reset and isGpsActive go only to this request.
	 */
	public GnssLocationRequest gpsRequest = new GnssLocationRequest("gps");
	/**
	 * The passive request never gets a mode listener or watchdog, because those are created only
	 * for the gps provider.
	 */
	public GnssLocationRequest passiveRequest = new GnssLocationRequest("passive");
	public String tag = "gnsslocmgr";
	public SatelliteHost statusRequest = new SatelliteHost();
	public NmeaHost nmeaRequest = new NmeaHost();
	public BatchLocationRequest batchRequest = new BatchLocationRequest();
	/**
	 * Holds the FixListener registrations made through addFixListener and removeFixListener.
	 */
	public CallbackHost geofenceRequest = new CallbackHost();

	@Override
	public int countSatellitesAbove(int minSnr, int minElevation) {
		return this.statusRequest.countSatellitesAbove(minSnr, minElevation);
	}

	/**
	 * Refreshes only when the gps request is registered and the location setting is enabled;
	 * otherwise nothing happens.
	 */
	@Override
	public void reset() {
		gpsRequest.resetGnss();
	}

	@Override
	public boolean removeBatchListener(FixSink listener) {
		return batchRequest.remove(listener);
	}

	@Override
	public boolean addBatchListener(FixSink listener, AppContext context) {
		return batchRequest.add(listener, context);
	}

	@Override
	public boolean removeNmeaListener(NmeaListener listener) {
		return nmeaRequest.remove(listener);
	}

	@Override
	public boolean addNmeaListener(NmeaListener listener, AppContext context) {
		return this.nmeaRequest.add(listener, context);
	}

	@Override
	public boolean removeSatelliteListener(SatelliteListener listener) {
		return this.statusRequest.remove(listener);
	}

	@Override
	public boolean addSatelliteListener(SatelliteListener listener, AppContext context) {
		return this.statusRequest.add(listener, context);
	}

	@Override
	public boolean removeFixListener(FixListener listener) {
		return this.geofenceRequest.remove(listener);
	}

	@Override
	public boolean addFixListener(FixListener listener, AppContext context) {
		return this.geofenceRequest.add(listener, context);
	}

	@Override
	public boolean removeGpsSource(GpsSource listener) {
		return this.gpsRequest.remove(listener);
	}

	@Override
	public boolean addPassiveSource(GpsSource listener, AppContext context) {
		// A source with no name only logs a warning and is still added.
		if (listener != null && LocationStrings.isEmpty(listener.getName())) {
			Log.warn(tag, "request passive but not set name");
		}
		return this.passiveRequest.add(listener, context);
	}

	@Override
	public boolean removePassiveSource(GpsSource listener) {
		return this.passiveRequest.remove(listener);
	}

	@Override
	public boolean addGpsSource(GpsSource listener, AppContext context) {
		// Same name check as the passive path; registration goes ahead either way.
		if (listener != null && LocationStrings.isEmpty(listener.getName())) {
			Log.warn(tag, "request gps but not set name");
		}
		return this.gpsRequest.add(listener, context);
	}

	@Override
	public boolean isGpsActive() {
		return this.gpsRequest.isActive();
	}

	@Override
	public void updateAll() {
		// Each request object's onChanged also logs its merged request and flushes the provider.
		this.gpsRequest.onChanged();
		this.passiveRequest.onChanged();
		this.statusRequest.onChanged();
		this.nmeaRequest.onChanged();
		this.batchRequest.onChanged();
		this.geofenceRequest.onChanged();
	}

	@Override
	public Object[] getLastBatch() {
		// Returns null when the last accepted batch is more than 5000 clock units old.
		return batchRequest.getLastBatch();
	}

	@Override
	public List<GnssSettings> getSatellites() {
		return this.statusRequest.getSatellites();
	}

	@Override
	public boolean isSupported() {
		// Support is asked of the shared GnssProvider singleton, not of any registry.
		return GnssProvider.getInstance().isSupported();
	}

}
