/*
 * Stamps each locator fix with a fixed source type and passes it to a PriorityLocFilter for
 * ranking. Fixes arriving through onLocation go to the filter's rejection hook instead, and port
 * starts are ignored.
 */
package locator;

import app.location.LocationBase;

public class DefaultLocationListener extends LocationListener {
    public int sourceType;
    public PriorityLocFilter filter;

    public DefaultLocationListener(int sourceType, PriorityLocFilter filter) {
        this.sourceType = sourceType;
        this.filter = filter;
    }

    @Override
    public void onLocation(LocationBase loc) {
        filter.onLocationRejected(loc);
    }

    @Override
    public void register(LocationBase loc) {
        if (loc == null || filter == null) {
            return;
        }
        loc.setSourceType(sourceType);
        filter.handleLocation(loc);
    }

    @Override
    public void startWithPort(String sessionId, int port) {
    }
}
