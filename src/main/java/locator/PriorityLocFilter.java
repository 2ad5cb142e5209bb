/*
 * Throttles fixes by accuracy and time on one handler thread: handleLocation runs processLocation
 * directly when on the handler's looper and otherwise posts the fix as message 1. A fix with a
 * lower accuracy value than the last accepted one, inside minInterval of it, is dropped. After
 * markDelayed, such a fix arriving later is retried two seconds on as message 2. Each accepted fix
 * records its accuracy and time, restarts reportRunnable and goes to onLocationAccepted; when
 * reportRunnable runs, it resets that state and calls onReportDue.
 */
package locator;

import d.a.c.o.SdkContext;
import app.location.LocationBase;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.EventListener;
import d.a.c.o.handler.LocationProvider;
import logging.Log;

public abstract class PriorityLocFilter {
    // 当前最优精度
    public int bestAccuracy = 0;

    public long lastReportTime = 0L;

    public long minInterval = 0L;

    public boolean delayed;
    public LocationProvider handler;

    public Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            bestAccuracy = 0;
            lastReportTime = 0;
            delayed = false;
            onReportDue();
        }
    };

    public PriorityLocFilter(long minInterval, AppContext client) {
        this.minInterval = minInterval;

        handler = SdkContext.getHandlerFactory().createMessenger(client, new EventListener() {
            @Override
            public void onEvent(int type, int arg1, int arg2, Object obj) {
                switch (type) {
                    // location posted from another thread
                    case 1:
                        if (obj != null) {
                            processLocation((LocationBase) obj);
                        }
                        break;
                    // delayed location report
                    case 2:
                        if (obj != null) {
                            delayed = false;
                            Log.info("prilocfilter", "delay loc report");
                            processLocation((LocationBase) obj);
                        }
                        break;
                }
            }
        });
    }

    public abstract void onReportDue();

    public int getBestAccuracy() {
        return bestAccuracy;
    }

    public void handleLocation(final LocationBase loc) {
        if (SdkContext.getHandlerFactory().currentLooper() == handler.getLooperHandle().getLooperObject()) {
            processLocation(loc);
        } else {
            handler.sendObjectMessage(1, loc);
        }
    }

    public final void processLocation(LocationBase loc) {
        long t = SdkContext.getClock().now();
        // Example: with minInterval 1000, best 30 and the last acceptance at 0, a fix of 20 at 500
        // is dropped; a fix of 20 at 1000, or of 40 at 500, goes on.
        if (loc.getAccuracy() < bestAccuracy && t - lastReportTime < minInterval) {
            return;
        }

        handler.removeMessages(2);

        // 被拒绝回报的场景下，等一下再回报
        if (delayed && loc.getAccuracy() < bestAccuracy && t - lastReportTime < minInterval * 4) {
            Log.info("prilocfilter", loc.getAccuracy() + " loc wait 1sec");
            handler.sendMessageDelayed(2, 0, 0, loc, 2000L);
            return;
        }

        bestAccuracy = (int) loc.getAccuracy();
        lastReportTime = t;
        delayed = false;

        handler.removeCallbacks(reportRunnable);
        // Restarting here makes onReportDue fire minInterval after the latest accepted fix.
        handler.postDelayed(reportRunnable, minInterval);
        onLocationAccepted(loc);
    }

    public void markDelayed() {
        delayed = true;
    }

    public abstract void onLocationAccepted(LocationBase loc);

    public abstract void onLocationRejected(LocationBase loc);

}
