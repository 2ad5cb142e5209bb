/*
 * Flags a location that lies far from the SDK's last known location and grades confidence by the
 * distance. It returns -3 when the location config is disabled and 9 when no previous location
 * exists. A distance above 200, in GeoMath.distance units, fills the result with this stage's
 * level and id and adds a comma-separated message. cacheCallback ignores its callbacks, and
 * stop2() only removes it from the location source.
 */
package location.discern;

import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import app.location.sdk.core.buffer.BufferedListener;
import d.a.c.o.model.Fingerprint;
import app.location.NetworkLocation;
import app.logging.LogDispatcher;
import detect.result.DetectResult;
import location.result.LocationResult;
import d.a.c.o.util.GeoMath;

public class DistanceStage extends LocationStage{

    public BufferedListener cacheCallback = new BufferedListener(512) {
        @Override
        public void onLocation(NetworkLocation location, Fingerprint fingerprint) {}
    };

    public DistanceStage(AppContext context, int level, int stageId) {
        super(context, level, stageId);
    }

    @Override
    public DetectResult evaluate(LocationResult data) {
        DetectResult result = new DetectResult();
        try{
            if(!SdkContext.getConfig().getLocationConfig().isEnabled()){
                result.code = -3;
                return result;
            }

            LocationResult lastLocation = SdkContext.getLocationSource().getLastLocation();
            if (lastLocation == null) {
                result.code = 9;
                return result;
            }
            // The cast truncates any fraction; the arguments are longitude first, then latitude,
            // for each point.
            int distance = (int)GeoMath.distance(lastLocation.getLongitude(), lastLocation.getLatitude(), data.getLongitude(), data.getLatitude());

            //distance: 1000 , 500 , 200
            //confidence: 60 , 40, 20
            if (distance > 1000) {
                fillResult(result, 60, "");
            } else if (distance > 500) {
                fillResult(result, 40, "");
            } else if (distance > 200) {
                fillResult(result, 20, "");
            }
            if (distance > 200) {
                // Replaces the empty message from fillResult with the distance, the previous
                // longitude, latitude and bearing, then the current source type and time.
                result.msg =  distance
                        + "," + lastLocation.getLongitude()
                        + "," + lastLocation.getLatitude()
                        + "," + lastLocation.getBearing()
                        + "," + data.getSourceType()
                        + ","+ data.getTimeMillis();
            }

        }catch (Exception e){
            // The exception is logged, and the result is returned as filled so far.
            LogDispatcher.write(102143, String.valueOf(e.getMessage()).getBytes());
        }
        return result;
    }

    @Override
    public void stop2() {
        SdkContext.getLocationSource().removeListener(cacheCallback);
    }
}
