/*
 * Reads the platform's last known "network" location and, if its provider name is not "network",
 * reports this stage's level with confidence 100. Without fine location permission it returns a
 * result with only a message set. A missing location leaves the result unfilled, and exceptions
 * are logged with an "nlp:" prefix. stop2() does nothing.
 */
package location.discern.stage;

import android.annotation.SuppressLint;
import android.location.Location;
import location.discern.LocationStage;
import d.a.c.o.handler.AppContext;
import app.logging.LogDispatcher;
import detect.result.DetectResult;
import location.result.LocationResult;
import app.telephony.util.ContextHolder;
import app.telephony.util.PermissionChecker;

public class NetworkLocationStage extends LocationStage {
    public NetworkLocationStage(AppContext context, int level, int stageId) {
        super(context, level, stageId);
    }

    @SuppressLint("MissingPermission")
    @Override
    public DetectResult evaluate(LocationResult data) {
        DetectResult result = new DetectResult();
        // The permission check comes before getLastKnownLocation, which needs it; that check is
        // why the MissingPermission lint warning is suppressed.
        if (!PermissionChecker.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            result.msg = "va: no loc permission";
            return result;
        }

        try {
            Location location = ContextHolder.getInstance().getLastKnownLocation("network");
            if (location != null) {
                String provide = location.getProvider();
                // the last "network" fix reports a different provider
                if (!provide.equals("network")) {
                    fillResult(result,100,"");
                }
            }
        } catch (Exception e) {
            LogDispatcher.write(102143, ("nlp:"+e.getMessage()).getBytes());
        }
        return result;

    }

    @Override
    public void stop2() {
    }
}
