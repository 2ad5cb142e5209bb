package gnss.locmgr.request;

import d.a.c.o.SdkContext;
import app.location.api.gps.GpsSource;
import app.location.LocationBase;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;

/**
 * Per-listener filter that applies the listener's own time and distance limits to the shared
 * fixes.
 */
public class LocationCallback extends ListenerEntry<GpsSource> {

	public LocationCallback(GpsSource listener, AppContext context) {
		super(listener, context);
	}

	public LocationBase lastLocation;
	public long lastReportTime;

	@Override
	public void onEvent(int type, int arg1, int arg2, Object obj) {
		switch (type) {
		case 1:
			if (obj == null) {
				return;
			}
			LocationBase location = (LocationBase) obj;
			// Enabled listeners skip fixes that report any satellites.
			if (getItem().isEnabled() && location.getSatCount() > 0) {
				return;
			}

			// Listeners asking for 1000 ms or less and a value of 1 or less get every fix, with no
			// throttling.
			if (getItem().getTime() <= 1000 && getItem().getSpeed() <= 1) {
				getItem().register(location);
				break;
			}
			// forward only when the fix moved far enough or enough time has passed
			long now = SdkContext.getClock().now();
			long delta = now - this.lastReportTime;
			// A fix is forwarded when its distance from the last one exceeds getSpeed, or when more
			// than getTime has passed since the last report.
			if (!(location.distanceTo(this.lastLocation) > getItem().getSpeed())
					&& delta <= getItem().getTime()) {
				break;
			}
			this.lastReportTime = SdkContext.getClock().now();
			this.lastLocation = location;
			getItem().register(location);
			break;
		case 2:
			getItem().startWithPort((String) obj, arg1);
			break;
		case 3:
			getItem().stop((String) obj);
			break;
		case 4:
			getItem().start((String) obj);
			break;
		}

	}

}
