/*
 * Keeps the GpsSource registrations for one provider name and maintains one provider request
 * through the inner listener, re-requesting when the merged time or distance changes. onChanged is
 * the control point: it logs the registrations, merges them, requests or removes the registration,
 * then flushes. Fixes and status calls from the provider reach the inner listener and are
 * dispatched to each LocationCallback entry. For gps, cloud config can add a ModeChangeListener
 * that refreshes after location is turned back on, and a RetryWatchdog that refreshes when no fix
 * arrives within a timeout.
 */
package gnss.locmgr.request;

import d.a.c.o.SdkContext;
import app.location.api.gps.GpsSource;
import app.location.sdk.core.api.recording.JsonSink;
import app.location.core.FlagListener;
import app.location.core.LocationCenter;
import app.cloud.config.CloudConfig;
import app.location.LocationBase;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import logging.Log;
import app.logging.LogDispatcher;
import app.service.locator.GnssProvider;

import org.json.JSONObject;

/**
 * Merges every registered GpsSource into one provider request. It uses the smallest time and the
 * smallest getSpeed value, and enables the request if any source is enabled.
 */
public class GnssLocationRequest extends ListenerRegistry {
	public String tag = "locmgr";
	public String provider;
	public ModeChangeListener modeListener;
	public RetryWatchdog retryWatchdog;
	/**
	 * MAX_VALUE marks no active request; both are reset to it on failure or removal, so the next
	 * merge always differs.
	 */
	public long minTime = Long.MAX_VALUE;
	public double minDistance = Double.MAX_VALUE;
	/**
	 * When true, the next onChanged re-requests even if the merged values are unchanged.
	 */
	public boolean skipRestart;

	public GnssLocationRequest(String provider) {
		this.provider = provider;
		this.tag = provider + this.tag;
		if ("gps".equals(this.provider)) {
			try {
				long lt;
				// Both helpers exist only for gps; a config exception leaves them null, and every
				// use checks for null.
				if (CloudConfig.getInstance().getBoolean("gnssReset", false)) {
					modeListener = new ModeChangeListener();
				}

				// gllt becomes the watchdog timeout; zero or a negative value leaves no watchdog.
				lt = CloudConfig.getInstance().getInt("gllt", 0);
				if (lt > 0) {
					retryWatchdog = new RetryWatchdog(lt);
				}
			} catch (Exception e) {
				Log.reportException(e);
			}
		}
	}

	public StringBuffer logBuffer = new StringBuffer();

	public final void logRequestInfo() {
		try {
			// The buffer is reused across calls, so it is cleared first; logging errors are
			// reported and never stop onChanged.
			logBuffer.setLength(0);
			logBuffer.append(provider + " req info ").append(minTime).append(",").append(minDistance).append(",")
					.append(this.dirty).append(",").append(size()).append("[");
			for (Object o : snapshot()) {
				GpsSource s = (GpsSource) o;
				if (s != null) {
					logBuffer.append(s.getSpeed()).append(",").append(s.toString()).append(",").append(s.getTime())
							.append(",").append(s.getName()).append(",").append(s.isEnabled()).append("*");
				}
			}
			logBuffer.append("]");

			Log.info(tag, logBuffer.toString());
		} catch (Exception e) {
			Log.reportException(e);
		}
	}

	@Override
	public synchronized void onChanged() {
		logRequestInfo();
		if (this.size() > 0) {
			// Re-request when not yet registered or when skipRestart is set; otherwise only a
			// change in merged values forces it.
			boolean disableFilter = !this.dirty || skipRestart;
			long time = Long.MAX_VALUE;
			double distance = Double.MAX_VALUE;
			boolean enable = false;
			for (GpsSource s : (Iterable<GpsSource>) this.snapshot()) {
				// Example: sources (time 1000, speed 5, off) and (time 200, speed 50, on) merge to
				// time 200, distance 5, enabled.
				time = Math.min(time, s.getTime());
				distance = Math.min(distance, s.getSpeed());
				enable |= s.isEnabled();
			}
			if (this.minTime != time || this.minDistance != distance) {
				this.minTime = time;
				this.minDistance = distance;
				disableFilter = true;
			}

			// The merged values are copied onto the shared listener every time, even when no
			// re-request follows.
			this.listener.setEnabled(enable);
			this.listener.setSpeed(this.minDistance);
			this.listener.setTime(minTime);
			if (disableFilter) {
				// drop the running request before requesting again with the new parameters
				if (this.dirty) {
					this.updateListening();
				}
				// dirty takes the provider's result, so a false return leaves the request inactive
				// and it is retried on the next onChanged.
				this.dirty = "gps".equals(provider)
						? GnssProvider.getInstance().requestGps(this.listener, SdkContext.getLooper())
						: GnssProvider.getInstance().requestPassive(this.listener, SdkContext.getLooper());

				if (this.modeListener != null && this.dirty) {
					this.modeListener.register();
				}

				if (this.retryWatchdog != null && this.dirty) {
					// Starts the timeout window at request time so the watchdog waits a full
					// timeout for the first fix.
					this.retryWatchdog.lastCheckTime = SdkContext.getClock().now();
					LocationCenter.addListener(this.retryWatchdog);
				}

				if (!this.dirty) {
					this.minTime = Long.MAX_VALUE;
					this.minDistance = Double.MAX_VALUE;
				} else {
					// Only after a successful request is skipRestart refreshed from the sink's
					// readiness.
					this.skipRestart = SdkContext.getLocationModule().getSink().isReady();
				}
			}
		} else if (this.size() == 0 && this.dirty) {
			// Clearing dirty first makes isActive report false before the registration is removed.
			this.dirty = false;
			this.minTime = Long.MAX_VALUE;
			this.minDistance = Double.MAX_VALUE;
			this.updateListening();
			if (this.modeListener != null) {
				this.modeListener.unregister();
			}
			if (this.retryWatchdog != null) {
				LocationCenter.removeListener(this.retryWatchdog);
			}
		}

		GnssProvider.getInstance().flush();
	}

	public ListenerEntry<GpsSource> createRequest(GpsSource listener, AppContext context) {
		return new LocationCallback(listener, context);
	}

	public boolean isActive() {
		return this.dirty;
	}

	/**
	 * The one listener handed to GnssProvider; its callbacks become event types 1 to 4, which
	 * LocationCallback maps back onto each registered source.
	 */
	public GpsSource listener = new GpsSource("GnssLocationManager") {
		@Override
		public void register(LocationBase location) {
			dispatch(1, location);
			// Each delivered fix moves the watchdog window forward.
			if (getRetryWatchdog(GnssLocationRequest.this) != null) {
				getRetryWatchdog(GnssLocationRequest.this).checkTimeout();
			}
		}

		@Override
		public void startWithPort(String str, int port) {
			dispatchAll(2, port, 0, str);
		}

		@Override
		public void stop(String str) {
			dispatch(3, str);
		}

		@Override
		public void start(String str) {
			dispatch(4, str);
		}
	};

	public final void updateListening() {
		if ("gps".equals(this.provider)) {
			GnssProvider.getInstance().removeGps(this.listener);
		} else {
			GnssProvider.getInstance().removePassive(this.listener);
		}
	}

	public void resetGnss() {
		// Refresh only while registered, for gps, and with the location setting enabled.
		if (this.dirty && SdkContext.getLocationModule().getSettings().isEnabled() && "gps".equals(provider)) {
			GnssProvider.getInstance().refresh();
		}
	}

	@Override
	public ListenerEntry createEntry(Object listener, AppContext context) {
		return createRequest((GpsSource) listener, context);
	}

	public class RetryWatchdog implements FlagListener {
		public long timeoutMs = 0;
		public long lastRetryTime = 0;
		public long lastCheckTime = 0;

		public RetryWatchdog(long time) {
			timeoutMs = time;
		}

		public void checkTimeout() {
			lastCheckTime = SdkContext.getClock().now();
			// A fix arriving less than 2000 clock units after the last retry changes the
			// dispatcher level.
			if ((lastCheckTime - lastRetryTime) < 2 * 1000) {
				LogDispatcher.setLevel(100770);
			}
		}

		@Override
		public void onFlag(int flag) {
			if (flag != 1) {
				return;
			}

			if (!LocationCenter.isEnabled()) {
				return;
			}

			// Example: timeout 30000, last check at 100000; a flag at 125000 does nothing, one at
			// 131000 refreshes and records the retry time.
			if ((SdkContext.getClock().now() - lastCheckTime) < timeoutMs) {
				return;
			}

			resetGnss();
			LogDispatcher.setLevel(100769);
			lastRetryTime = SdkContext.getClock().now();
			Log.info(GnssLocationRequest.this.getTag(GnssLocationRequest.this), "gnss lose retryStart");
		}

		@Override
		public long getFlags() {
			return 1L;
		}
	};

	public class ModeChangeListener implements JsonSink {
		public boolean registered;
		public boolean modeChanged = false;

		@Override
		public long getTimestamp() {
			return 1L;
		}

		public void register() {
			if (registered) {
				return;
			}

			// If location is already off at registration, the first event with location on counts
			// as a mode change.
			modeChanged = !SdkContext.getLocationModule().getSettings().isEnabled();
			SdkContext.getLocationModule().getSink().register(this, SdkContext.getLooper());
			registered = true;
		}

		@Override
		public void onJson(long id, JSONObject json) {
			if (id != 1L) {
				return;
			}

			if (!isDirty(GnssLocationRequest.this)) {
				return;
			}

			// While off, only remember it; a later event with location on triggers the refresh.
			if (!SdkContext.getLocationModule().getSettings().isEnabled()) {
				modeChanged = true;
				return;
			}

			if (!modeChanged) {
				return;
			}

			resetGnss();
			Log.info(GnssLocationRequest.this.getTag(GnssLocationRequest.this),
					"location mode change request: " + "gps".equals(getProvider(GnssLocationRequest.this)));
		}

		public void unregister() {
			if (!registered) {
				return;
			}

			modeChanged = false;
			SdkContext.getLocationModule().getSink().unregister(this);
			registered = false;
		}
	}

	/**
	 * Static accessors through which the inner classes read the outer instance's fields.
	 */
	public static RetryWatchdog getRetryWatchdog(GnssLocationRequest s) {
		return s.retryWatchdog;
	}

	public static boolean isDirty(GnssLocationRequest s) {
		return s.dirty;
	}

	public static String getTag(GnssLocationRequest s) {
		return s.tag;
	}

	public static String getProvider(GnssLocationRequest s) {
		return s.provider;
	}
}
