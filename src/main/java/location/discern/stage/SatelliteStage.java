/*
 * Reports confidence 100 at this stage's level whenever the location carries an error code above
 * zero; any other code leaves the result unfilled. stop2() does nothing.
 */
package location.discern.stage;

import location.discern.LocationStage;
import d.a.c.o.handler.AppContext;
import detect.result.DetectResult;
import location.result.LocationResult;

public class SatelliteStage extends LocationStage {
    public SatelliteStage(AppContext context, int level, int stageId) {
        super(context, level, stageId);
    }

    @Override
    public DetectResult evaluate(LocationResult data) {
        DetectResult result = new DetectResult();
        if (data.getErrorCode() > 0) {
            fillResult(result,100,"");
        }
        return result;
    }

    @Override
    public void stop2() {
    }
}
