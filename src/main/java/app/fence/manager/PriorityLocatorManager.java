/*
 * Runs the locators of one active fence and forwards their fixes through a shared priority filter.
 * applyFence stops the previous fence's locators, then starts the cached locator for each entry.
 * Each locator gets a listener that drops fixes outside the fence and fills a missing address with
 * the fence's poi. When the filter accepts a fix, locators whose level is below that fix's data
 * type are stopped. When the filter reports its deadline, every locator of the fence is started
 * again.
 */
package app.fence.manager;

import app.fence.FenceTracker;
import app.location.LocationBase;
import d.a.c.o.handler.AppContext;
import locator.AbstractLocator;
import locator.DefaultLocationListener;
import locator.LocationListener;
import locator.PriorityLocFilter;
import logging.Log;
import d.a.c.o.util.LocationStrings;

import java.util.ArrayList;
import java.util.List;

public class PriorityLocatorManager {
    // timeout filter
    private PriorityTimeoutTask timeoutTask;
    // tag
    private final static String TAG = "prilocmgr";    
    // started locators of the current fence
    private List<AbstractLocator> fences = new ArrayList<>();
    // callback 
    private LocationListener fenceListener;
    // current fence data
    private SpecificFence currentFence;

    public PriorityLocatorManager(FenceTracker slotFile, final LocationListener listener, AppContext handler) {
        timeoutTask = new PriorityTimeoutTask(handler);
        this.fenceListener = listener;
    }

    // priority locator will process the time out
    private class PriorityTimeoutTask extends PriorityLocFilter {

        PriorityTimeoutTask(AppContext handler) {
            // Every locator of this manager reports into this one filter, constructed with 3000
            // and the callback handler.
            super(3000, handler);
        }

        @Override
        public void onLocationAccepted(LocationBase loc) {
            // release all low priority locators
            for (AbstractLocator locator : fences) {
                // Levels come from the fence entry's pri field. For example, an accepted fix of
                // data type 3 stops locators at levels 1 and 2 and keeps those at 3 or higher.
                if (locator.getLevel() < loc.getDataType()) {
                    locator.stop();
                }
            }
            if (fenceListener != null) {
                fenceListener.onLocation(loc);
            }
        }

        @Override
        public void onLocationRejected(LocationBase loc) {

        }

        @Override
        public void onReportDue() {
            Log.info(TAG, "time out, curr-pri:" + getBestAccuracy());
            for (AbstractLocator locator : fences) {
                // After a timeout every locator is restarted, including any that an earlier
                // accepted fix had stopped.
                locator.start();
            }
        }
    }

    // forwards only locations that lie inside the current fence
    private class PriorityFenceListener extends DefaultLocationListener {

        PriorityFenceListener(int priority, PriorityLocFilter timeout) {
            super(priority, timeout);
        }

        @Override
        public void onLocation(LocationBase loc) {
            // make sure locator in specific fence
            SpecificFence fence = currentFence;
            if (fence != null && fence.contains(loc.getLatitude(), loc.getLongitude())) {
                if (LocationStrings.isEmpty(loc.getAddress())) {
                    loc.setAddress(fence.poi);
                }

                super.onLocation(loc);
            } else {
                Log.info(TAG, "loc out of fence:" + loc.getLatitude() + "#" + loc.getLongitude());
            }
        }
    }

    public void release() {
        for (AbstractLocator locator : fences) {
            locator.stop();
        }
        // The list is cleared after stopping, so a later release() or timeout no longer touches
        // these locators.
        fences.clear();
        currentFence = null;
    }

    public void applyFence(SpecificFence fence) {
        if (fence != null) {
            // Stopping first matters because FenceCache hands back shared instances. A locator
            // present in both fences is stopped and then reconfigured and restarted below.
            release();
            currentFence = fence;
            // Entries are already sorted by descending priority in SpecificFence.parse, so
            // locators start highest priority first. Codes with no factory class are skipped.
            for (SpecificFence.FenceLocator info : fence.locators) {
                AbstractLocator locator = FenceCache.getInstance().getFence(info.locatorCode);
                if (locator != null) {
                    locator.setKey(info.locatorScene);
                    locator.setType(info.locatorIod);
                    locator.setLevel(info.locatorPriority);
                    locator.setListener(new PriorityFenceListener(info.locatorPriority, timeoutTask));
                    locator.start();
                    fences.add(locator);
                }
            }
        }
    }

}
