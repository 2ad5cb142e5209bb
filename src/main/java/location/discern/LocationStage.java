/*
 * Base class for one check. A subclass supplies evaluate() and its own cleanup in stop2(). The
 * base keeps the level and id that fillResult() stamps into results, plus the running flag.
 * execute() does nothing here. stop() calls stop2() only while running, and it reports any
 * exception instead of throwing it.
 */
package location.discern;

import app.location.core.ManagedTask;
import d.a.c.o.handler.AppContext;
import logging.Log;
import detect.result.DetectResult;
import location.result.LocationResult;

public abstract class LocationStage implements ManagedTask {
    public boolean running;
    public int level;
    public int stageId;

    public LocationStage(AppContext context, int level, int stageId) {
        // timeout task; it is created here but never kept or scheduled
        new Runnable() {
            @Override
            public void run() {
                LocationStage.this.stop();
                Log.info("VALocationDiscern", "duration stop");
            }
        };
        this.level = level;
        this.stageId = stageId;
    }

    public abstract DetectResult evaluate(LocationResult data);

    @Override
    public void execute() {
    }

    // stage-specific cleanup, called by stop() while the stage is running
    public abstract void stop2();

    @Override
    public boolean isRunning() {
        return running;
    }

    public void stop() {
        try{
            if (running) {
                stop2();
            }

            // The flag is cleared even when stop2() was skipped.
            running = false;
        }catch (Exception e){
            Log.reportException(e);
        }
    }

    /**
     * code takes the level, so a level 1 stage yields code 1, which DiscernManager counts as a
     * finding.
     */
    public void fillResult(DetectResult result, int confidence, String msg) {
        result.code = level;
        result.discernType = stageId;
        result.confidence = confidence;
        result.msg = msg;
    }
}
