/*
 * Adds a LocationStage that passes its arguments to the base unchanged, answers each location with
 * a fresh default DetectResult, and holds nothing, so stop2 does nothing.
 */
package location.discern;

import d.a.c.o.handler.AppContext;
import detect.result.DetectResult;
import location.result.LocationResult;

/**
 * Check 29 of the configured order ("stagy"). What it checks is not in the sources, so it never
 * flags a location (code 0); the other stages run as configured.
 */
public class Stage29 extends LocationStage {

    public Stage29(AppContext context, int level, int stageId) {
        super(context, level, stageId);
    }

    @Override
    public DetectResult evaluate(LocationResult data) {
        return new DetectResult();
    }

    @Override
    public void stop2() {
    }
}
