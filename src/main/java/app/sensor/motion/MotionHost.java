/*
 * Acts both as the one JsonSink registered with MotionProvider and as a registry of local
 * JsonSinks, each wrapped in a MotionDispatcher. The provider registration follows the OR of the
 * local sinks' masks: onChanged recomputes it, adds the host again when it changes and removes the
 * host when it falls to 0. The RecordingState queries pass straight through to MotionProvider.
 */
package app.sensor.motion;

import app.service.locator.MotionProvider;
import d.a.c.o.SdkContext;
import app.location.sdk.core.api.recording.JsonSink;
import app.location.sdk.core.api.recording.RecordingState;
import d.a.c.o.handler.AppContext;
import app.listener.ListenerEntry;
import app.listener.ListenerRegistry;
import d.a.c.o.util.DataFormatUtils;

import org.json.JSONObject;

public class MotionHost extends ListenerRegistry implements RecordingState,
      JsonSink {
   public long previousMask = 0;
   public long activeMask = 0;
   
   @Override
   public ListenerEntry createEntry(Object presenter,
         AppContext context) {
      return createDispatcher((JsonSink)presenter, context);
   }
   
   public ListenerEntry<JsonSink> createDispatcher(JsonSink presenter,
         AppContext context) {
      return new MotionDispatcher(presenter, context);
   }
   
   @Override
   public int getState() {
      return MotionProvider.getInstance().getState();
   }
   
   @Override
   public boolean isEnded() {
      return MotionProvider.getInstance().isEnded();
   }
   
   @Override
   public boolean isFinished() {
      return MotionProvider.getInstance().isFinished();
   }
   
   @Override
   public boolean isHalted() {
      return MotionProvider.getInstance().isHalted();
   }
   
   // Re-registers whenever the combined mask of the listeners changes.
   @Override
   public void onChanged() {
      // The mask is computed before addListener, so getTimestamp already returns the new mask
      // during registration.
      activeMask = combinedMask();
      // Sinks with masks 0b01 and 0b10 give 0b11; if the 0b10 sink leaves, 0b01 differs from
      // previousMask, so addListener runs again even though dirty is true.
      if (activeMask > 0 && !(dirty && activeMask == previousMask)) {
         dirty = MotionProvider.getInstance().addListener(this, SdkContext
               .getLooper());
      } else if (activeMask == 0) {
         dirty = false;
         MotionProvider.getInstance().removeListener(this);
      }
      // Updated on every call, including an unregister, so the next call compares against the
      // latest mask.
      previousMask = activeMask;
   }
   
   /**
    * An empty registry yields 0, which makes onChanged unregister.
    */
   public final long combinedMask() {
      long mask = 0;
      for (JsonSink sink : (Iterable<JsonSink>) snapshot()) {
         mask |= sink.getTimestamp();
      }
      return mask;
   }
   
   @Override
   public void onJson(long timestamp, JSONObject value) {
      // Splits the timestamp into halves for MotionDispatcher, which also uses the rebuilt value
      // as the bit set to test against each sink's mask.
      int[] parts = DataFormatUtils.longToInts(timestamp);
      dispatchAll(1, parts[0], parts[1], value);
   }
   
   @Override
   public boolean removeListener(JsonSink handler) {
      // addListener and removeListener act on this host's own registry through add and remove, not
      // on MotionProvider.
      return remove(handler);
   }
   
   @Override
   public boolean addListener(JsonSink handler, AppContext context) {
      return add(handler, context);
   }
   
   @Override
   public long getTimestamp() {
      // Returns the combined mask of all local sinks as it stood after the last onChanged.
      return activeMask;
   }
   
   @Override
   public boolean isFrozen() {
      return MotionProvider.getInstance().isFrozen();
   }
   
   @Override
   public boolean isJoined() {
      return MotionProvider.getInstance().isJoined();
   }
   
   @Override
   public boolean isKeyed() {
      return MotionProvider.getInstance().isKeyed();
   }
   
   @Override
   public boolean isLocked() {
      return MotionProvider.getInstance().isLocked();
   }
   
   @Override
   public boolean isOpen() {
      return MotionProvider.getInstance().isOpen();
   }
   
   @Override
   public boolean isQueued() {
      return MotionProvider.getInstance().isQueued();
   }
   
   @Override
   public boolean isWaiting() {
      return MotionProvider.getInstance().isWaiting();
   }
}
