/*
 * Exposes, through the static INSTANCE, the RecordingState from SdkContext.getServices(), resolved
 * lazily by ServiceHolder on the first call. MotionHost reads its state through here. It registers
 * itself as a JsonSink with addListener, and removes itself with removeListener when its combined
 * mask falls to 0.
 */
package app.service.locator;

import d.a.c.o.SdkContext;
import app.location.sdk.core.api.recording.JsonSink;
import app.location.sdk.core.api.recording.RecordingState;
import d.a.c.o.handler.AppContext;

public class MotionProvider extends ServiceHolder implements RecordingState {
   public static final MotionProvider INSTANCE = new MotionProvider();
   
   public static MotionProvider getInstance() {
      return INSTANCE;
   }
   
   @Override
   public int getState() {
      // Each method casts getValue to RecordingState and forwards unchanged; a null delegate shows
      // up as a NullPointerException and is looked up again on the next call.
      return ((RecordingState) getValue()).getState();
   }
   
   @Override
   public boolean isEnded() {
      return ((RecordingState) getValue()).isEnded();
   }
   
   @Override
   public boolean isFinished() {
      return ((RecordingState) getValue()).isFinished();
   }
   
   @Override
   public boolean isHalted() {
      return ((RecordingState) getValue()).isHalted();
   }
   
   public RecordingState getDelegate() {
      return SdkContext.getServices().getRecordingState();
   }
   
   @Override
   public boolean removeListener(JsonSink sink) {
      return ((RecordingState) getValue()).removeListener(sink);
   }
   
   @Override
   public boolean addListener(JsonSink sink, AppContext context) {
      // The registration result is passed back as is, and MotionHost stores it in dirty.
      return ((RecordingState) getValue()).addListener(sink, context);
   }
   
   @Override
   public boolean isFrozen() {
      return ((RecordingState) getValue()).isFrozen();
   }
   
   @Override
   public Object createTarget() {
      // Invoked under the holder's lock until it returns non-null.
      return getDelegate();
   }
   
   @Override
   public boolean isJoined() {
      return ((RecordingState) getValue()).isJoined();
   }
   
   @Override
   public boolean isKeyed() {
      return ((RecordingState) getValue()).isKeyed();
   }
   
   @Override
   public boolean isLocked() {
      return ((RecordingState) getValue()).isLocked();
   }
   
   @Override
   public boolean isOpen() {
      return ((RecordingState) getValue()).isOpen();
   }
   
   @Override
   public boolean isQueued() {
      return ((RecordingState) getValue()).isQueued();
   }
   
   @Override
   public boolean isWaiting() {
      return ((RecordingState) getValue()).isWaiting();
   }
}
