/*
 * Runs one GNSS classification pass per request and logs it. runAlgo takes the newest measurement
 * event and skips calls that come too soon after lastRunTime. It picks a classifier from
 * GnssConfig.runMode and the request mode, then turns a class of 0 or 1 into a status through a
 * streak counter kept in the instance fields. It reports the status to the request's callback and
 * then calls writeRecord. writeRecord packs the inputs, the solver's features and indices and the
 * result into one FlatBuffers table, gzip-compresses and encodes it, and hands it to
 * LogDispatcher; each encode method builds one nested part and returns its offset, or -1 when the
 * part is absent.
 */
package gnss.assist;

import com.google.flatbuffers.FlatBufferBuilder;
import d.a.c.o.SdkContext;
import gnss.engine.Codec;
import gnss.model.ChannelState;
import app.header.HeaderConfig;
import logging.Log;
import app.gnss2.GnssClock;
import app.gnss2.GnssMeasurement;
import app.location.LocationBase;
import app.location.NetworkLocation;
import app.logging.LogDispatcher;
import d.a.c.o.util.GZipUtils;
import d.a.c.o.util.LocationStrings;
import app.sdk.core.gnss.AlgoFields;
import app.gnss.ClockWriter;
import app.sdk.core.gnss.LocationFields;
import app.gnss.MeasurementWriter;
import app.sdk.core.gnss.ModelFields;
import app.sdk.core.gnss.TimedLocationFields;
import app.gnss.convert.AgnssAlgo;
import app.gnss.convert.FixResult;
import app.gnss.convert.GnssMeasurementsEvent;
import app.sdk.core.gnss.assist.fence.FeatureBuilder;
import app.sdk.core.gnss.assist.fence.FeatureExtractor;
import gnss.assist.fence.FenceStats;
import app.sdk.core.gnss.assist.fence.GnssModel;
import app.sdk.core.gnss.assist.fence.ModelConfig;
import app.sdk.core.gnss.assist.fence.ModelScorer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GnssAlgoRunner {
   /**
    * The same two-slot array goes to FeatureExtractor.extract on every model-mode run.
    */
   public double[] extraValues = new double[2];
   /**
    * Solver features: runAlgo resets this to six zeros each run and replaces it with
    * AgnssAlgo.solution when the solver runs; writeRecord logs it.
    */
   public double[] features = new double[6];
   /**
    * Solver error codes, where index 0 is the code runAlgo branches on; reset to two zeros each
    * run and logged by writeRecord.
    */
   public int[] indices = new int[2];
   /**
    * Model-mode input of 32 slots, built only when runMode is 1; other modes leave the previous
    * vector in place, and writeRecord logs it whenever it is set.
    */
   public double[] featureVector;
   /**
    * Counts writeRecord calls, not runAlgo calls; it caps how many records are logged and is also
    * passed to the feature extractor.
    */
   public int runCount = 0;
   /**
    * Number of results in a row that were neither 0 nor 1; any valid result resets it.
    */
   public int errorCount;
   /**
    * Class of the last valid result, starting at 0; a different class restarts sameCount.
    */
   public int lastAlgoType;
   /**
    * Time of the last run that got past the throttle check; it is also written into each record.
    */
   public long lastRunTime;
   /**
    * Set by a completed streak of class-1 results and cleared by a streak of class 0; it chooses
    * which streak length runAlgo waits for.
    */
   public boolean inDrift = false;
   /**
    * Length of the current streak of equal valid classes.
    */
   public int sameCount;
   /**
    * Reused across runs; it builds the two channel features of the model vector.
    */
   public FeatureBuilder featureBuilder = new FeatureBuilder();

   // unreported clock values are written as -9999
   public final int encodeClock(FlatBufferBuilder writer, GnssClock clock) {
      // Returns -1 below SDK 26 or with no clock, and writeRecord then leaves the clock out. The
      // markers differ per field: Double.MAX_VALUE for bias and drift, -1 for the uncertainties
      // and the leap second, and Long.MAX_VALUE for the full bias.
      if (HeaderConfig.getSdkInt() >= 26 && clock != null) {
         double biasNanos;
         if (clock.biasNanos == Double.MAX_VALUE) {
            biasNanos = -9999.0D;
         } else {
            biasNanos = clock.biasNanos;
         }

         double biasUncertainty;
         if (clock.biasUncertaintyNanos == -1.0D) {
            biasUncertainty = -9999.0D;
         } else {
            biasUncertainty = clock.biasUncertaintyNanos;
         }

         double drift;
         if (clock.driftNanosPerSecond == Double.MAX_VALUE) {
            drift = -9999.0D;
         } else {
            drift = clock.driftNanosPerSecond;
         }

         double driftUncertainty;
         if (clock.driftUncertaintyNanosPerSecond == -1.0D) {
            driftUncertainty = -9999.0D;
         } else {
            driftUncertainty = clock.driftUncertaintyNanosPerSecond;
         }

         long fullBias;
         if (clock.fullBiasNanos == Long.MAX_VALUE) {
            fullBias = -9999L;
         } else {
            fullBias = clock.fullBiasNanos;
         }

         // The discontinuity count and timeNanos have no marker and are copied unchanged.
         int discontinuityCount = clock.hardwareClockDiscontinuityCount;
         int leapSecond;
         if (clock.leapSecond == -1) {
            leapSecond = -9999;
         } else {
            leapSecond = clock.leapSecond;
         }

         long timeNanos = clock.timeNanos;
         double timeUncertainty;
         if (clock.timeUncertaintyNanos == -1.0D) {
            timeUncertainty = -9999.0D;
         } else {
            timeUncertainty = clock.timeUncertaintyNanos;
         }

         long elapsedRealtime;
         // Both elapsed-realtime values need SDK level 29 or more; each is gated on its own
         // has-check.
         if (HeaderConfig.getSdkInt() >= 29 && clock.hasElapsedRealtimeNanos()) {
            elapsedRealtime = clock.elapsedRealtimeNanos;
         } else {
            elapsedRealtime = -9999L;
         }

         double elapsedRealtimeUncertainty;
         if (HeaderConfig.getSdkInt() >= 29 && clock.hasElapsedRealtimeUncertaintyNanos()) {
            elapsedRealtimeUncertainty = clock.elapsedRealtimeUncertaintyNanos;
         } else {
            elapsedRealtimeUncertainty = -9999.0D;
         }

         // Returns the offset of the finished clock table, which writeRecord attaches to its main
         // table.
         return ClockWriter.createClock(writer, biasNanos, biasUncertainty, drift, driftUncertainty, fullBias, discontinuityCount, leapSecond, timeNanos, timeUncertainty, elapsedRealtime, elapsedRealtimeUncertainty);
      } else {
         return -1;
      }
   }

   public final int encodeLocation(FlatBufferBuilder writer, LocationBase location) {
      // With no location it returns -1 so the caller omits the part. The provider is an empty
      // string, and the extras join cityCodeOf and retypeOf with a semicolon, so a non-network
      // location gives just ";".
      if (location != null) {
         int provider = writer.createString("");
         int extras = writer.createString(this.cityCodeOf(location) + ";" + this.retypeOf(location));
         return LocationFields.createLocation(writer, location.getTimeMillis(), location.getLatitude(), location.getLongitude(), location.hasAccuracy(), location.getAccuracy(), provider, extras);
      } else {
         return -1;
      }
   }

   public final int encodeTimedLocation(FlatBufferBuilder writer, LocationBase location, long fixTime, long updateTime) {
      // Returns -1 for no location. An empty name is written as an empty string, so the name field
      // is always present; fixTime and updateTime come from the caller, not from the location.
      if (location != null) {
         int name;
         if (LocationStrings.isEmpty(location.getName())) {
            name = writer.createString("");
         } else {
            name = writer.createString(location.getName());
         }

         return TimedLocationFields.createTimedLocation(writer, fixTime, updateTime, location.getTimeMillis(), name, location.getLatitude(), location.getLongitude(), location.getAltitude(), location.hasAccuracy(), location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getSatCount());
      } else {
         return -1;
      }
   }

   public final int encodeModels(FlatBufferBuilder writer, List<GnssModel> models) {
      // An empty list returns -1, so writeRecord leaves the models out.
      int count = models.size();
      if (count == 0) {
         return -1;
      } else {
         int[] offsets = new int[count];

         int i;
         // Offsets keep the list's order, and the second argument to addModel is always 0.
         for(i = 0; i < count; ++i) {
            int name = ModelFields.addName(writer, ((GnssModel)models.get(i)).name);
            offsets[i] = ModelFields.addModel(writer, 0, ((GnssModel)models.get(i)).type, name);
         }

         return AlgoFields.writeModelIds(writer, offsets);
      }
   }

   public final int encodeMeasurements(FlatBufferBuilder writer, List<GnssMeasurement> measurements) {
      // Returns -1 below SDK 26, for a null list, or when every entry is null.
      if (HeaderConfig.getSdkInt() >= 26 && measurements != null) {
         ArrayList present = new ArrayList();
         Iterator iterator = measurements.iterator();

         // Null entries are dropped first so the offsets array has no gaps; for example, three
         // entries with one null give two offsets.
         while(iterator.hasNext()) {
            GnssMeasurement measurement = (GnssMeasurement)iterator.next();
            if (measurement != null) {
               present.add(measurement);
            }
         }

         int count = present.size();
         if (count == 0) {
            return -1;
         } else {
            int[] offsets = new int[count];

            for(int i = 0; i < count; ++i) {
               GnssMeasurement measurement = (GnssMeasurement)present.get(i);
               int codeType;
               // codeType is read only from SDK 29 on; otherwise, or when it is empty, the text
               // "null" is stored rather than leaving the field out.
               if (HeaderConfig.getSdkInt() >= 29 && !LocationStrings.isEmpty(measurement.codeType)) {
                  codeType = writer.createString(measurement.codeType);
               } else {
                  codeType = writer.createString("null");
               }

               // The accumulated delta range fields have no marker check and pass through
               // unchanged.
               int adrState = measurement.accumulatedDeltaRangeState;
               double adrMeters = measurement.accumulatedDeltaRangeMeters;
               double adrUncertainty = measurement.accumulatedDeltaRangeUncertaintyMeters;
               double agcLevel;
               if (measurement.automaticGainControlLevelDb == Double.MAX_VALUE) {
                  agcLevel = -9999.0D;
               } else {
                  agcLevel = measurement.automaticGainControlLevelDb;
               }

               float carrierFrequency;
               // Carrier frequency is a float, so its markers are -1.0F and -9999.0F instead of
               // the double forms.
               if (measurement.carrierFrequencyHz == -1.0F) {
                  carrierFrequency = -9999.0F;
               } else {
                  carrierFrequency = measurement.carrierFrequencyHz;
               }

               long carrierCycles;
               if (measurement.carrierCycles == Long.MAX_VALUE) {
                  carrierCycles = -9999L;
               } else {
                  carrierCycles = measurement.carrierCycles;
               }

               double carrierPhase;
               if (measurement.carrierPhase == Double.MAX_VALUE) {
                  carrierPhase = -9999.0D;
               } else {
                  carrierPhase = measurement.carrierPhase;
               }

               double carrierPhaseUncertainty;
               if (measurement.carrierPhaseUncertainty == Double.MAX_VALUE) {
                  carrierPhaseUncertainty = -9999.0D;
               } else {
                  carrierPhaseUncertainty = measurement.carrierPhaseUncertainty;
               }

               // C/N0, constellation, multipath, pseudorange rate and received SV time pass
               // through unchanged.
               double cn0 = measurement.cn0DbHz;
               int constellationType = measurement.constellationType;
               int multipathIndicator = measurement.multipathIndicator;
               double pseudorangeRate = measurement.pseudorangeRateMetersPerSecond;
               double pseudorangeRateUncertainty = measurement.pseudorangeRateUncertaintyMetersPerSecond;
               long receivedSvTime = measurement.receivedSvTimeNanos;
               long receivedSvTimeUncertainty = measurement.receivedSvTimeUncertaintyNanos;
               double snr;
               if (measurement.snrInDb == Double.MAX_VALUE) {
                  snr = -9999.0D;
               } else {
                  snr = measurement.snrInDb;
               }

               offsets[i] = MeasurementWriter.createMeasurement(writer, adrState, adrMeters, adrUncertainty, agcLevel, carrierFrequency, carrierCycles, carrierPhase, carrierPhaseUncertainty, cn0, codeType, constellationType, multipathIndicator, pseudorangeRate, pseudorangeRateUncertainty, receivedSvTime, receivedSvTimeUncertainty, snr, measurement.state, measurement.svid, measurement.timeOffsetNanos);
            }

            // Wraps the per-measurement offsets in one vector, whose offset writeRecord attaches.
            return AlgoFields.writeMeasurementIds(writer, offsets);
         }
      } else {
         return -1;
      }
   }

   /**
    * Returns the network location's cache type, or an empty string for other location types or an
    * empty value; it forms the first half of encodeLocation's extras.
    */
   public final String cityCodeOf(LocationBase location) {
      if (location instanceof NetworkLocation) {
         NetworkLocation networkLocation = (NetworkLocation)location;
         if (!LocationStrings.isEmpty(networkLocation.getCacheType())) {
            return networkLocation.getCacheType();
         }
      }

      return "";
   }

   /**
    * Applies the same rule as cityCodeOf to the retype value, which forms the second half of the
    * extras.
    */
   public final String retypeOf(LocationBase location) {
      if (location instanceof NetworkLocation) {
         NetworkLocation networkLocation = (NetworkLocation)location;
         if (!LocationStrings.isEmpty(networkLocation.getRetype())) {
            return networkLocation.getRetype();
         }
      }

      return "";
   }

   /**
    * Builds at most one record per call, and only while runCount stays under GnssConfig.logCount:
    * with the default 1800, calls 1 through 1799 are logged. Any exception while building or
    * sending is logged and dropped, so it never reaches runAlgo.
    */
   public final void writeRecord(int algoResult, int measurementCount, int errorCode, List<GnssMeasurement> measurements, GnssClock clock, LocationBase lastFix, long fixTime, long updateTime, LocationBase prevFix, int mode, String tag, List<GnssModel> models) {
      ++this.runCount;
      if (this.runCount < GnssConfig.logCount) {
         try {
            FlatBufferBuilder writer = new FlatBufferBuilder();
            // All strings, vectors and nested tables are made before AlgoFields.begin, because
            // FlatBuffers cannot create them while a table is under construction.
            int productRef = writer.createString(HeaderConfig.getProductId());
            int timedFixRef = this.encodeTimedLocation(writer, lastFix, fixTime, updateTime);
            int measurementsRef = this.encodeMeasurements(writer, measurements);
            int clockRef = this.encodeClock(writer, clock);
            int prevFixRef = this.encodeLocation(writer, prevFix);
            // When LocationStrings.isEmpty rejects the algorithm name, the text "null" is stored
            // instead; the model version and the tag use the same fallback.
            int sourceRef = writer.createString(LocationStrings.isEmpty(GnssConfig.algoName) ? "null" : GnssConfig.algoName);
            int indicesRef = -1;
            if (this.indices != null) {
               indicesRef = AlgoFields.writeIndexArray(writer, this.indices);
            }

            int featuresRef = -1;
            if (this.features != null) {
               featuresRef = AlgoFields.writeFeatureArray(writer, this.features);
            }

            int vectorRef = -1;
            if (this.featureVector != null) {
               vectorRef = AlgoFields.writeVectorArray(writer, this.featureVector);
            }

            // The model version joins the model name and GnssConfig.modelVersion with an
            // underscore; for example, name m and version v2 give m_v2.
            String modelName = "null";
            if (!LocationStrings.isEmpty(ModelConfig.modelName)) {
               modelName = ModelConfig.modelName + "_" + GnssConfig.modelVersion;
            }

            int modelVersionRef = writer.createString(modelName);
            int tagRef;
            if (!LocationStrings.isEmpty(tag)) {
               tagRef = writer.createString(tag);
            } else {
               tagRef = writer.createString("null");
            }

            int modelsRef = this.encodeModels(writer, models);
            // From here on only scalars and the offsets made above are added to the table.
            AlgoFields.begin(writer);
            AlgoFields.writeRunCount(writer, this.runCount);
            AlgoFields.writeLastRunTime(writer, this.lastRunTime);
            AlgoFields.writeResult(writer, algoResult);
            AlgoFields.writeInDrift(writer, this.inDrift ? 1 : 0);
            AlgoFields.writeRunMode(writer, GnssConfig.runMode);
            AlgoFields.writeModelVersion(writer, modelVersionRef);
            AlgoFields.writeMode(writer, mode);
            AlgoFields.writeTagId(writer, tagRef);
            AlgoFields.writeDeviceCount(writer, GnssConfig.deviceCount);
            AlgoFields.writeNearCount(writer, GnssConfig.nearCount);
            // The satellite count is the raw list size, nulls included, or -1 with no list;
            // measurementCount is written separately as the size.
            AlgoFields.writeSatCount(writer, measurements != null ? measurements.size() : -1);
            AlgoFields.writeSize(writer, measurementCount);
            AlgoFields.writeSolverId(writer, errorCode);
            // Optional parts are attached only with a positive offset; the encoders return -1 for
            // an absent part, so that part is left out.
            if (indicesRef > 0) {
               AlgoFields.writeIndicesRef(writer, indicesRef);
            }

            if (featuresRef > 0) {
               AlgoFields.writeFeaturesRef(writer, featuresRef);
            }

            if (vectorRef > 0) {
               AlgoFields.writeVectorRef(writer, vectorRef);
            }

            if (timedFixRef > 0) {
               AlgoFields.writeTimedFixRef(writer, timedFixRef);
            }

            if (prevFixRef > 0) {
               AlgoFields.writePrevFixRef(writer, prevFixRef);
            }

            if (measurementsRef > 0) {
               AlgoFields.writeMeasurementsRef(writer, measurementsRef);
            }

            if (clockRef > 0) {
               AlgoFields.writeClockRef(writer, clockRef);
            }

            // The source, product and model-version strings are always created above, so they are
            // attached without a check.
            AlgoFields.writeSourceRef(writer, sourceRef);
            if (modelsRef > 0) {
               AlgoFields.writeModelsRef(writer, modelsRef);
            }

            AlgoFields.writeProductRef(writer, productRef);
            // sizedByteArray holds just the finished buffer, which is then gzip-compressed and
            // encoded before dispatch.
            writer.finish(AlgoFields.finish(writer));
            String encoded = Codec.encode(GZipUtils.gzipCompress(writer.sizedByteArray()), 2);
            // An empty encoding is not dispatched.
            if (!LocationStrings.isEmpty(encoded)) {
               LogDispatcher.write(100212, encoded.getBytes());
            }
         } catch (Exception e) {
            Log.errorException("gnssalgo", e);
         }

      }
   }

   /**
    * Answers through the request's callback with a status. It sends 0 below SDK 26, when
    * throttled, for solver code -2 or -3, for an oversized model, and after a run that switches
    * nothing. It sends 4 when the last fix is missing or more than 10 s old, 3 for solver code -9
    * or too many invalid results, and 1 or 2 when a streak switches the state to not drifting or
    * drifting.
    */
   public void runAlgo(GnssRequest request) {
      if (HeaderConfig.getSdkInt() >= 26) {
         long now = SdkContext.getClock().now();
         LocationBase lastFix = request.getLastFix();
         // The fix age is checked before the throttle, so a stale fix gives status 4 without
         // touching lastRunTime.
         if (lastFix != null && (double)(now - lastFix.getTimeMillis()) <= 10000.0D) {
            double elapsed = (double)(now - this.lastRunTime);
            double timeout = (double)GnssConfig.requestTimeout;
            // Runs closer together than 90% of requestTimeout are skipped: with the default 1000
            // ms, a call 850 ms after the last run returns 0, and the next run must wait until 900
            // ms have passed.
            if (elapsed < timeout * 0.9D) {
               request.getCallback().onResult(0, (LocationBase)null);
            } else {
               // Stamped before the solver runs, so the throttle window starts even if this run
               // fails.
               this.lastRunTime = now;

               try {
                  List<GnssMeasurementsEvent> events = request.getSatellites();
                  if (events == null || events.size() <= 0) {
                     return;
                  }

                  // Only the newest event in the list is used.
                  GnssMeasurementsEvent event = (GnssMeasurementsEvent)events.get(events.size() - 1);
                  if (event == null) {
                     request.getCallback().onResult(0, (LocationBase)null);
                     return;
                  }

                  List<GnssMeasurement> measurements = event.satellites;
                  GnssClock clock = event.fix;
                  // Features and indices are reset each run, so a path that skips the solver does
                  // not log the previous run's values.
                  this.features = new double[6];
                  this.indices = new int[2];
                  double[] thresholds = new double[]{30.0D};
                  // A fresh, empty channel state is used unless the model-mode solver block
                  // replaces it.
                  ChannelState channelState = new ChannelState();
                  int measurementCount = event.satellites.size();
                  // A value of -1 means the solver did not run, and it is logged as the error
                  // code.
                  int errorCode = -1;
                  int algoType;
                  // Outside model mode, request mode 0 takes its class from the solver and the
                  // score model, and any other mode takes it from the multipath classifier.
                  if (GnssConfig.runMode != 1) {
                     if (request.getMode() == 0) {
                        int[] errors = AgnssAlgo.computeFix(0, now, event, null, null, false, 0, thresholds).errors;
                        errorCode = errors[0];
                        this.features = AgnssAlgo.solution;
                        this.indices = errors;
                        if (errorCode == -2 || errorCode == -3) {
                           request.getCallback().onResult(0, (LocationBase)null);
                           return;
                        }

                        if (errorCode == -9) {
                           request.getCallback().onResult(3, (LocationBase)null);
                           return;
                        }

                        // Only solver code 1 is scored; any other code leaves class -1, which
                        // counts as an invalid result below.
                        if (errorCode == 1) {
                           algoType = ModelScorer.score(this.features);
                        } else {
                           algoType = -1;
                        }
                     } else {
                        algoType = FenceStats.classifyMultipath(measurements);
                     }
                  } else {
                     // model mode: fill the feature vector part by part as the flags select
                     this.featureVector = new double[32];
                     // A model larger than 31 slots cannot fit. runMode is switched to 2 so that
                     // later calls leave model mode, and this call reports 0.
                     if (ModelConfig.maxSize > this.featureVector.length - 1) {
                        GnssConfig.runMode = 2;
                        LogDispatcher.write(100225, ("modle size error:" + ModelConfig.maxSize).getBytes());
                        request.getCallback().onResult(0, (LocationBase)null);
                        return;
                     }

                     // Blocks fill the vector in flag order, each starting where the last one
                     // ended. With all four flags set the layout is 0–5 solver (success flag,
                     // used-satellite share, four features), 6–12 fence stats, 13–29 extracted
                     // features and 30–31 channel features, exactly 32 slots.
                     int offset = 0;
                     if (GnssConfig.modelFlags[0] == 1) {
                        FixResult fixResult = AgnssAlgo.computeFix(0, now, event, null, null, false, 0, thresholds);
                        int[] errors = fixResult.errors;
                        errorCode = errors[0];
                        this.features = AgnssAlgo.solution;
                        this.indices = errors;
                        channelState = AgnssAlgo.solverState;
                        if (errorCode == -2 || errorCode == -3) {
                           request.getCallback().onResult(0, (LocationBase)null);
                           return;
                        }

                        if (errorCode == -9) {
                           request.getCallback().onResult(3, (LocationBase)null);
                           return;
                        }

                        if (errorCode == 1) {
                           this.featureVector[0] = 1.0D;
                        } else {
                           this.featureVector[0] = 0.0D;
                        }

                        // Share of the measurements used in the fix; for example, 6 of 8 gives
                        // 0.75.
                        this.featureVector[1] = (double)fixResult.satCount * 1.0D / (double)measurements.size();
                        // Only the first four solver features are copied, into slots 2–5.
                        System.arraycopy(this.features, 0, this.featureVector, 2, 4);
                        offset = 6;
                     }

                     if (GnssConfig.modelFlags[1] == 1) {
                        System.arraycopy(FenceStats.computeStats(measurements, request.getLimits()), 0, this.featureVector, offset, 7);
                        offset += 7;
                     }

                     if (GnssConfig.modelFlags[2] == 1) {
                        System.arraycopy(FeatureExtractor.extract(measurements, clock, this.runCount, lastFix, this.extraValues), 0, this.featureVector, offset, 17);
                        offset += 17;
                     }

                     // Channel features need a successful fix, read from slot 0 as set by the
                     // solver block.
                     if (GnssConfig.modelFlags[3] == 1 && this.featureVector[0] == 1.0D) {
                        System.arraycopy(this.featureBuilder.build(channelState, this.lastRunTime, request.getModels()), 0, this.featureVector, offset, 2);
                     }

                     algoType = ModelConfig.classify(this.featureVector);
                  }

                  int status = 0;
                  // Classes 0 and 1 are the only valid results. Any other class counts toward
                  // GnssConfig.errorCount (default 20): reaching it reports 3 and skips the
                  // record, while fewer errors report 0 and still log.
                  if (algoType != 0 && algoType != 1) {
                     ++this.errorCount;
                     if (this.errorCount >= GnssConfig.errorCount) {
                        request.getCallback().onResult(3, (LocationBase)null);
                        return;
                     }
                  } else {
                     // A change of class starts a new streak.
                     if (algoType != this.lastAlgoType) {
                        this.sameCount = 0;
                     }

                     // Example with deviceCount 3 and not in drift: classes 1, 1, 1 make the third
                     // run switch to drifting and report 2. A fourth 1 reports 0, because the
                     // count must equal the threshold, not exceed it.
                     ++this.sameCount;
                     // the state only switches after enough equal results in a row
                     if (this.sameCount == (this.inDrift ? GnssConfig.nearCount : GnssConfig.deviceCount)) {
                        boolean drifting;
                        // Class 1 means drifting and class 0 means not drifting; a streak that
                        // confirms the current state still reports 1 or 2.
                        if (algoType != 0) {
                           drifting = true;
                        } else {
                           drifting = false;
                        }

                        this.inDrift = drifting;
                        if (!this.inDrift) {
                           status = 1;
                        } else {
                           status = 2;
                        }
                     } else {
                        status = 0;
                     }

                     // Any valid result clears the run of errors.
                     this.lastAlgoType = algoType;
                     this.errorCount = 0;
                  }

                  // The status is sent before the record is written, and writeRecord catches its
                  // own exceptions, so logging cannot hold back or suppress the result.
                  request.getCallback().onResult(status, (LocationBase)null);
                  this.writeRecord(algoType, measurementCount, errorCode, measurements, clock, lastFix, request.getFixTime(), request.getUpdateTime(), request.getPrevFix(), request.getMode(), request.getTag(), request.getModels());
               } catch (Exception e) {
                  Log.errorException("gnssalgo", e);
               }
            }
         } else {
            request.getCallback().onResult(4, (LocationBase)null);
         }
      } else {
         request.getCallback().onResult(0, (LocationBase)null);
      }

   }
}
