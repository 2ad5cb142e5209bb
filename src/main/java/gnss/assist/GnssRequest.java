/*
 * Carries one assistance request to GnssAlgoRunner and ThreeDmaProcessor: the recent fixes, the
 * measurement events, the observation window, the models, the limits and the callback that
 * receives the result. It is a mutable holder whose setters and getters only store and return
 * references, and nothing here copies the lists or arrays.
 */
package gnss.assist;

import app.gnss2.GnssSettings;
import app.location.LocationBase;
import app.gnss.convert.GnssMeasurementsEvent;
import app.sdk.core.gnss.assist.fence.GnssModel;

import java.util.ArrayList;
import java.util.List;

public class GnssRequest {
   /**
    * Request mode; outside model mode, 0 makes the runner take the solver path.
    */
   public int mode;
   public AssistCallback callback;
   public LocationBase lastFix;
   public LocationBase prevFix;
   public long updateTime;
   public boolean useFence;
   /**
    * Defaults to an empty list, so the runner's record carries no models unless this is set.
    */
   public List<GnssModel> models = new ArrayList();
   /**
    * Passed as is to FenceStats.computeStats in model mode.
    */
   public double[] limits = new double[]{-0.75D, 30.0D};
   public String tag;
   public List<GnssSettings> observations;
   public long startTime;
   public long endTime;
   public long fixTime;
   /**
    * Measurement events; the runner reads only the last one, while the 3DMA processor passes them
    * all to its solver.
    */
   public List<GnssMeasurementsEvent> satellites;

   public long getUpdateTime() {
      return this.updateTime;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public void setUpdateTime(long updateTime) {
      this.updateTime = updateTime;
   }

   public void setCallback(AssistCallback callback) {
      this.callback = callback;
   }

   public void setLastFix(LocationBase lastFix) {
      this.lastFix = lastFix;
   }

   public void setTag(String tag) {
      this.tag = tag;
   }

   public void setModels(List<GnssModel> models) {
      this.models = models;
   }

   /**
    * The observations and their time window are set together, and startTime goes to the 3DMA
    * solver with them.
    */
   public void setObservations(List<GnssSettings> observations, long startTime, long endTime) {
      this.observations = observations;
      this.startTime = startTime;
      this.endTime = endTime;
   }

   public void setUseFence(boolean useFence) {
      this.useFence = useFence;
   }

   public void setLimits(double[] limits) {
      this.limits = limits;
   }

   public List<GnssSettings> getObservations() {
      return this.observations;
   }

   public void setFixTime(long fixTime) {
      this.fixTime = fixTime;
   }

   public void setPrevFix(LocationBase prevFix) {
      this.prevFix = prevFix;
   }

   public void setSatellites(List<GnssMeasurementsEvent> satellites) {
      this.satellites = satellites;
   }

   public long getStartTime() {
      return this.startTime;
   }

   public long getEndTime() {
      return this.endTime;
   }

   public AssistCallback getCallback() {
      return this.callback;
   }

   public double[] getLimits() {
      return this.limits;
   }

   public int getMode() {
      return this.mode;
   }

   public String getTag() {
      return this.tag;
   }

   public List<GnssModel> getModels() {
      return this.models;
   }

   public List<GnssMeasurementsEvent> getSatellites() {
      return this.satellites;
   }

   public boolean isUseFence() {
      return this.useFence;
   }

   public LocationBase getLastFix() {
      return this.lastFix;
   }

   public LocationBase getPrevFix() {
      return this.prevFix;
   }

   public long getFixTime() {
      return this.fixTime;
   }
}
