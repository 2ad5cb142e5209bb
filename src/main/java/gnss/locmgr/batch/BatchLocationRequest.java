/*
 * Registers itself with GnssProvider as one batch sink while any FixSink is registered, and fans
 * each accepted batch out to them as event type 1. Batches closer together than minInterval are
 * dropped. The last accepted batch is kept for getLastBatch.
 */
package gnss.locmgr.batch;

import d.a.c.o.SdkContext;
import app.location.api.gps.FixSink;
import app.cloud.config.CloudConfig;
import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import app.service.locator.GnssProvider;

import java.util.List;

public class BatchLocationRequest extends ListenerRegistry implements FixSink {
	/**
	 * Returned as is by getLastBatch, so a caller's array is overwritten by later batches.
	 */
	public Object[] lastBatch = new Object[2];

	@Override
	public void onChanged() {
		if ((this.size() > 0) && (!this.dirty)) {
			// The interval is read from cloud config only when registering, default 500; dirty
			// holds whether registration succeeded, so a failed one is retried on the next
			// onChanged.
			this.minInterval = (CloudConfig.getInstance().getInt("maxrgminter", 500));

			this.dirty = (GnssProvider.getInstance().registerBatch(this, SdkContext.getLooper()));
		} else if (this.size() == 0 && this.dirty) {
			this.dirty = false;
			GnssProvider.getInstance().unregisterBatch(this);
		}
	}

	public ListenerEntry<FixSink> createCallback(FixSink listener, AppContext context) {
		return new BatchLocationCallback(listener, context);
	}

	public long lastRequestTime;
	public long minInterval = 500;

	@Override
	public void onState(int state) {
		// State changes go to every entry and skip the rate limit.
		dispatchAll(2, state, 0, null);
	}

	@Override
	public void onBatch(List<GnssMeasurement> measures, GnssClock clock) {
		long now = SdkContext.getClock().now();
		long delta = now - this.lastRequestTime;

		// Example: minInterval 500, last batch at 10000, new batch at 10300 gives delta 300 and is
		// dropped without updating lastBatch; the first batch always passes because
		// lastRequestTime starts at 0.
		if (this.minInterval > 0L && this.lastRequestTime > 0L && delta < this.minInterval) {
			return;
		}
		this.lastBatch[0] = measures;
		this.lastBatch[1] = clock;

		this.lastRequestTime = now;
		dispatch(1, new Object[] { measures, clock });
	}

	public Object[] getLastBatch() {
		long delta = SdkContext.getClock().now() - this.lastRequestTime;
		if (delta > 5000L) {
			return null;
		}

		return this.lastBatch;
	}

	@Override
	public ListenerEntry createEntry(Object listener, AppContext context) {
		return createCallback((FixSink) listener, context);
	}
}
