/*
 * Runs the 3DMA solver on a request's measurement events and hands a located fix to the request's
 * callback. lastResult holds the last delivered location and lastRunTime the start of the last
 * run, so once a result exists, any call within 900 ms of a run is skipped. The error codes of
 * each solver result are reported, and the fix is logged when the 3DMA log level is set or errors
 * occur. Platform 8 adds debug logging and event times on the location.
 */
package gnss.assist;

import d.a.c.o.SdkContext;
import app.header.HeaderConfig;
import logging.Log;
import app.location.LocationBase;
import d.a.c.o.util.LogUtil2;
import d.a.c.o.util.StatCounter;
import app.gnss.GnssReportEncoder;
import app.gnss.convert.AgnssAlgo;
import app.gnss.convert.FixResult;
import app.gnss.convert.GnssMeasurementsEvent;

import java.util.Arrays;
import java.util.List;

public class ThreeDmaProcessor {
   public LocationBase lastResult;
   public long lastRunTime;

   /**
    * Needs SDK 26 or more; below that nothing happens and the callback is not called.
    */
   public void process3Dma(GnssRequest request) {
      LogUtil2.writeLog("3dma start");
      if (HeaderConfig.getPlatform() == 8) {
         Log.debug("gnss3dma", "gnssAlgo3DMA");
      }

      if (HeaderConfig.getSdkInt() >= 26) {
         long now = SdkContext.getClock().now();
         // a previous result is reused for at least 900 ms
         if (this.lastResult != null && now - this.lastRunTime < 900L) {
            if (HeaderConfig.getPlatform() == 8) {
               Log.debug("gnss3dma", "return1");
            }

         } else {
            // Stamped before the solver runs, so a failing run still restarts the reuse window
            // when an earlier result exists.
            this.lastRunTime = now;

            try {
               List<GnssMeasurementsEvent> events = request.getSatellites();
               if (events == null || events.size() <= 0) {
                  if (HeaderConfig.getPlatform() == 8) {
                     Log.debug("gnss3dma", "return2");
                  }

                  return;
               }

               StatCounter.increaseCount("request_3dma_count");
               // The solver receives all events, the observations, the window start, the last fix
               // and the update time; a null result ends the call without a callback.
               FixResult fixResult = AgnssAlgo.locateFromMeasurements(this.lastRunTime, events, request.getObservations(), request.getStartTime(), request.getLastFix(), request.getUpdateTime());
               if (fixResult == null) {
                  if (HeaderConfig.getPlatform() == 8) {
                     Log.debug("gnss3dma", "return3");
                  }

                  return;
               }

               int[] errors = fixResult.errors;
               AgnssAlgo.reportError(errors);
               if (HeaderConfig.getPlatform() == 8) {
                  Log.debug("gnss3dma", "RtkErrorCode:" + Arrays.toString(fixResult.errors));
               }

               boolean hasError = AgnssAlgo.hasError(errors);
               // At log level 0 the fix is logged only on error; the last argument is true at
               // level 2 or on error.
               if (GnssConfig.logLevel3Dma != 0 || hasError) {
                  GnssReportEncoder.writeFixMessage(now, fixResult, request, GnssConfig.logLevel3Dma == 2 || hasError);
               }

               if (fixResult.location == null) {
                  if (HeaderConfig.getPlatform() == 8) {
                     Log.debug("gnss3dma", "return4");
                  }

                  return;
               }

               // Without a callback the location is neither delivered nor kept as lastResult.
               AssistCallback callback = request.getCallback();
               if (callback != null) {
                  StatCounter.increaseCount("3dma_soft_count");
                  if (HeaderConfig.getPlatform() == 8) {
                     fixResult.location.putExtra("eventUnixTime", ((GnssMeasurementsEvent)events.get(events.size() - 1)).sysTime);
                     fixResult.location.putExtra("eventTickTime", ((GnssMeasurementsEvent)events.get(events.size() - 1)).clockTime);
                  }

                  fixResult.location.putExtra("softGnssType", 3);
                  LogUtil2.writeLog("3dma success");
                  if (HeaderConfig.getPlatform() == 8) {
                     Log.debug("gnss3dma", "onGnssAlogComplete:" + fixResult.location);
                  }

                  // Status -1 comes with a location, unlike the runner's status-only results;
                  // storing it afterwards turns on the 900 ms reuse window.
                  callback.onResult(-1, fixResult.location);
                  this.lastResult = fixResult.location;
               } else if (HeaderConfig.getPlatform() == 8) {
                  Log.debug("gnss3dma", "callback == null");
               }
            } catch (Exception e) {
               Log.errorException("gnss3dma", e);
            }

         }
      }
   }
}
